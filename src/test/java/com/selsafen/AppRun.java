/*
 * Test helpers that play the user and the device under Robolectric. startServer creates
 * ProviderServer once and points every AppConfig address at it. bindEngine registers a real
 * SipEngineService binder to answer the bind StartActivity makes. signUp combines the two, waits
 * for the SIP library, types an e-mail and taps sign up, and follow then opens whatever activity
 * was asked for. waitFor is how background results reach these helpers: it idles the main looper
 * in a loop until a condition holds.
 */
package com.selsafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.dialer.callcom.app.R;
import com.fenvovan.service.SipEngineService;
import com.selsafen.ui2.StartActivity;
import com.selsafen.ui2.generic.AppConfig;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ProviderServer;

/** What the device and a run supply around the app: the server stand-in, service binding, the looper. */
public final class AppRun {
	/**
	 * Kept across tests, so one server serves the whole run.
	 */
	public static ProviderServer server;

	/** Starts the server stand-in once and points the app's server settings at it. */
	public static ProviderServer startServer() throws Exception {
		if (server == null) {
			server = ProviderServer.start();
		}
		// Reassigned on every call, because tests such as RechargeTest overwrite single addresses
		// like cancelFundUrl.
		AppConfig.subscriberUrl = server.url("api/subscriber");
		AppConfig.sipDetailsUrl = server.url("api/sipdetails");
		AppConfig.balanceUrl = server.url("api/balance");
		AppConfig.rechargePlansUrl = server.url("api/plans");
		AppConfig.initiateFundUrl = server.url("api/initiatefund");
		AppConfig.confirmFundUrl = server.url("api/confirmfund");
		AppConfig.cancelFundUrl = server.url("api/cancelfund");
		AppConfig.registrationUrl = server.url("api/push/register");
		AppConfig.profileUrl = server.url("oauth2/userinfo?access_token=");
		AppConfig.gatewayUrl = server.url("gateway/request.api");
		return server;
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs the tasks posted to the main looper, so results that background threads
			// post reach the UI before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				// A short pause lets background threads make progress between checks, which gives
				// at most about 500 rounds within the 10 seconds.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Has the host bind SipEngineService for the app, as the system does on a device. */
	public static void bindEngine() {
		Application app = RuntimeEnvironment.getApplication();
		// A real service instance. Its binder is handed to whatever binds SipEngineService on the
		// application.
		SipEngineService service = Robolectric.buildService(SipEngineService.class).create().get();
		// Registered on the application because StartActivity binds through the application
		// context.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, SipEngineService.class), service.onBind(new Intent()));
	}

	/** Signs up (or logs in) with an e-mail through the login screen and returns the main screen it opens. */
	public static Activity signUp(String email) throws Exception {
		startServer();
		bindEngine();
		// Cleared first, so the wait below sees this start-up and not one left from an earlier
		// test.
		AppConfig.sipLibInitialized = false;
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Start-up must finish before the sign-up click.
		waitFor(() -> AppConfig.sipLibInitialized);
		((EditText) start.findViewById(R.id.login_email)).setText(email);
		start.findViewById(R.id.login_sign_up).performClick();
		// Waits until the sign-up path asks to start the next activity.
		waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		return follow(start);
	}

	/** Starts the activity that an activity asked for, as the system would; null when none was asked for. */
	public static Activity follow(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each started intent is followed
		// only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			return null;
		}
		try {
			// The class comes from the intent's component, so the intent must name an explicit
			// class. setup runs create, start and resume, as a launch would.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, next).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}
}
