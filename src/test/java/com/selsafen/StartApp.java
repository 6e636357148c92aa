/*
 * Starts the app the way a user would and reports what its first screen shows. The server and
 * engine are brought up before the activity is built, and the run waits for SIP initialisation
 * before checking for a start error. printTexts then walks the decor view depth-first. The PNG is
 * drawn from the same view tree only in native graphics mode.
 */
package com.selsafen;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsafen.ui2.generic.AppConfig;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * The app's start, as a user would start it, in its host: `mvn test -Dtest=StartApp`. The server
 * stand-in runs on loopback, the launcher activity of the manifest opens with the SIP stand-in, and
 * the texts its screen shows are printed, one a line. Run with -Drobolectric.graphicsMode=NATIVE, it
 * also saves a picture of the screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Both are started before buildActivity, because setup() runs the launcher through create,
		// start and resume in one call.
		AppRun.startServer();
		AppRun.bindEngine();
		// The launch intent comes from the manifest's launcher entry; if there is none, launch is
		// null and the next line fails.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// asSubclass throws ClassCastException if the manifest's launcher class is not an
		// Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
		AppRun.waitFor(() -> AppConfig.sipLibInitialized);
		// The recorded start message becomes the failure text, so a failed start shows its own
		// reason.
		assertFalse(AppConfig.startErrorMessage, AppConfig.hasStartError);

		View root = screen.getWindow().getDecorView();
		System.out.println("Started " + launcher.getSimpleName() + "; the screen shows:");
		printTexts(root);
		// Only native mode renders real pixels, so the picture is skipped otherwise.
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
			// The bitmap takes the decor view's laid-out size; a zero width or height would make
			// createBitmap throw.
			Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
				// PNG is lossless, so the quality argument of 100 has no effect.
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen saved to target/start-screen.png");
		}
	}

	/** Prints the text of each visible text view and button (a field's hint while it is empty). */
	static void printTexts(View view) {
		// isShown is false when the view or any ancestor is not visible, so a hidden subtree is
		// skipped in one step.
		if (!view.isShown()) {
			return;
		}
		// Buttons and edit fields are TextView subclasses and land here; a TextView has no
		// children to visit.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field falls back to its hint; when both are empty, nothing is printed.
			CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println(shown);
			}
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
