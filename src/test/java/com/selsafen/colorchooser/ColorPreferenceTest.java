/*
 * Puts a ColorPreference on a preference screen hosted by a plain activity, then checks its
 * swatch, its picker dialog and that a pick is persisted. The stored colour is written before the
 * preference exists, so the first swatch reflects persisted state. Clicking the list row opens the
 * dialog under the tag "color_pick". A grid click stores the colour, refreshes the swatch and
 * closes the dialog.
 */
package com.selsafen.colorchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dialer.callcom.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ColorPreference on a preference screen: its swatch, its dialog, a pick persisted. */
@RunWith(RobolectricTestRunner.class)
public class ColorPreferenceTest {
	/**
	 * The fragment needs a public static class so the fragment manager can recreate it; it has no
	 * preferences of its own.
	 */
	public static class Screen extends PreferenceFragment {
	}

	private static int swatch(ColorPreference pref, ListView list) {
		// The swatch is read from a freshly built view, so it shows the preference's current
		// value.
		ImageView view = pref.getView(null, list).findViewById(R.id.color_view);
		return ((GradientDrawable) view.getDrawable()).getColor().getDefaultColor();
	}

	@Test
	public void showsSwatchAndPersistsPick() {
		Activity host = Robolectric.setupActivity(Activity.class);
		String[] choices = host.getResources().getStringArray(R.array.default_color_choice_values);
		PreferenceManager.getDefaultSharedPreferences(host).edit()
				.putInt("pick", Color.parseColor(choices[1])).commit();
		Screen fragment = new Screen();
		// commitNow makes the fragment's view exist before the preference screen is attached.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		ColorPreference pref = new ColorPreference(host,
				Robolectric.buildAttributeSet().addAttribute(R.attr.columns, "4").build());
		pref.setKey("pick");
		PreferenceScreen screen = fragment.getPreferenceManager().createPreferenceScreen(host);
		screen.addPreference(pref);
		fragment.setPreferenceScreen(screen);
		// Idling lets the list bind the newly set screen.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = fragment.getView().findViewById(android.R.id.list);
		assertEquals(Color.parseColor(choices[1]), swatch(pref, list));

		// Position 0 is the only preference on the screen.
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		ColorPreferenceDialog dialog = (ColorPreferenceDialog) host.getFragmentManager().findFragmentByTag("color_pick");
		GridView grid = dialog.getDialog().findViewById(R.id.color_grid);
		assertEquals(choices.length, grid.getAdapter().getCount());
		assertEquals(4, pref.columns);
		// Cell 5 maps to choices[5], which is the value expected in the preferences and the
		// swatch.
		grid.performItemClick(null, 5, 5);
		shadowOf(Looper.getMainLooper()).idle();

		int picked = Color.parseColor(choices[5]);
		assertEquals(picked, PreferenceManager.getDefaultSharedPreferences(host).getInt("pick", 0));
		assertEquals(picked, swatch(pref, list));
		assertNull(host.getFragmentManager().findFragmentByTag("color_pick"));
	}
}
