/*
 * Drives the login screen, StartActivity, under Robolectric through several paths: email sign-up,
 * a second login with a known email, Google account sign-up, a malformed address, an unreachable
 * server, a failed SIP details fetch and auto-login. Each test starts AppRun's server and engine,
 * resets two AppConfig start flags, and collects registration status codes from SIP status
 * broadcasts into regCodes. The helpers chain together: start() builds the activity and waits for
 * the SIP library, signUp() fills the email and clicks sign-up, and waitForMain() or
 * waitForToast() checks where the flow ended. Stored preferences are then read back to see what a
 * sign-up kept.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dialer.callcom.app.R;
import com.fenvovan.service.SipEngineService;
import com.selsafen.AppRun;
import com.selsafen.gcm.GcmRegistrationIntentService;
import com.selsafen.ui2.generic.AppConfig;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ProviderServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Status codes of broadcasts whose "from" extra is "REG", in arrival order. Tests compare the
     * whole list with List.of(200) or List.of(200, 200), so an extra registration or a failure
     * code keeps it from matching.
     */
    private final List<Integer> regCodes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRun.startServer();
        AppRun.bindEngine();
        // Cleared before each activity build, so start() waits for this test's own initialisation
        // instead of returning at once on a flag left set earlier.
        AppConfig.sipLibInitialized = false;
        AppConfig.hasStartError = false;
        // The receiver only records ACTION_SIP_STATUS broadcasts from "REG", and a broadcast
        // without statusCode is recorded as 0. RECEIVER_NOT_EXPORTED limits it to broadcasts sent
        // by this app.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("REG".equals(intent.getStringExtra("from"))) {
                    regCodes.add(intent.getIntExtra("statusCode", 0));
                }
            }
        }, new IntentFilter(SipEngineService.ACTION_SIP_STATUS), Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() throws Exception {
        AppRun.startServer();
    }

    private StartActivity start() {
        // setup() runs the activity up to resumed and visible. The activity is only returned once
        // AppConfig.sipLibInitialized is true, so later clicks land after the SIP library is
        // ready.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        AppRun.waitFor(() -> AppConfig.sipLibInitialized);
        return activity;
    }

    /**
     * Leaves the sign-up running; each caller decides whether it must end in MainActivity or in a
     * toast.
     */
    private StartActivity signUp(String email) {
        StartActivity activity = start();
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        activity.findViewById(R.id.login_sign_up).performClick();
        return activity;
    }

    private void waitForMain(StartActivity activity) {
        // The started activity is only peeked, so AppRun.follow can still take it. It must be a
        // MainActivity, and the login screen must be finishing.
        AppRun.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(AppRun.follow(activity) instanceof MainActivity);
        assertTrue(activity.isFinishing());
    }

    private void waitForToast(StartActivity activity, String text) {
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        // A failed attempt must hide the progress dialog and start no activity.
        assertFalse(StartActivity.progressDialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void startBindsEngineAndStartsPushRegistration() {
        start();
        assertNotNull(AppConfig.sipService);
        // The start error message is passed as the assertion message, so a failure shows why the
        // start went wrong.
        assertFalse(AppConfig.startErrorMessage, AppConfig.hasStartError);
        // The first service the application started must be the push registration service.
        Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmRegistrationIntentService.class.getName(), push.getComponent().getClassName());
    }

    @Test
    public void emailSignUpStoresRegistersAndEntersMain() {
        // System.nanoTime gives each run an address that was never used before.
        String email = "new" + System.nanoTime() + "@example.com";
        StartActivity activity = signUp(email);
        waitForMain(activity);
        String user = prefs.getString(AppConfig.usernameKey, null);
        assertEquals(email, prefs.getString(AppConfig.emailKey, null));
        // The stored username and password must be a pair that ProviderServer.isIssued recognises
        // as issued by it.
        assertTrue(ProviderServer.isIssued(user, prefs.getString(AppConfig.passwordKey, null)));
        assertTrue(prefs.getBoolean(AppConfig.autoLoginKey, false));
        // Exactly one registration broadcast, with code 200, must arrive.
        AppRun.waitFor(() -> regCodes.equals(List.of(200)));
    }

    @Test
    public void knownEmailLogsInWithSameAccount() {
        String email = "again" + System.nanoTime() + "@example.com";
        waitForMain(signUp(email));
        String user = prefs.getString(AppConfig.usernameKey, null);
        String password = prefs.getString(AppConfig.passwordKey, null);
        // Clearing every preference forgets the account locally. The second sign-up with the same
        // email must then get back the same username and password.
        prefs.edit().clear().commit();
        waitForMain(signUp(email));
        assertEquals(user, prefs.getString(AppConfig.usernameKey, null));
        assertEquals(password, prefs.getString(AppConfig.passwordKey, null));
    }

    @Test
    public void malformedAddressShowsServerCode() {
        StartActivity activity = signUp("not-an-address");
        // The toast is login_invalid_request formatted with the server's status code, 400, and no
        // username may be stored.
        waitForToast(activity, activity.getString(R.string.login_invalid_request, "400"));
        assertNull(prefs.getString(AppConfig.usernameKey, null));
    }

    @Test
    public void unreachableServerShowsServiceUnavailable() throws Exception {
        // Port 0 picks a free port, and closing the socket at the end of the try leaves nothing
        // listening there, so the sign-up request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.subscriberUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api/subscriber";
        }
        StartActivity activity = signUp("down" + System.nanoTime() + "@example.com");
        waitForToast(activity, activity.getString(R.string.login_service_unavailable));
    }

    @Test
    public void failedSipDetailsFetchStaysOnLoginScreen() {
        // The SIP details request goes to api/none on AppRun's server. Sign-up must stop with the
        // login_sip_details_failed toast, and no registration broadcast may arrive.
        AppConfig.sipDetailsUrl = AppRun.server.url("api/none");
        StartActivity activity = signUp("nodetails" + System.nanoTime() + "@example.com");
        waitForToast(activity, activity.getString(R.string.login_sip_details_failed));
        assertTrue(regCodes.isEmpty());
    }

    @Test
    public void googleAccountSignsUpWithItsEmailAndShowsItsPicture() {
        String email = "g" + System.nanoTime() + "@gmail.com";
        // Robolectric's AccountManager shadow now holds one com.google account, whose name is the
        // email the Google sign-up must store.
        shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
        // Cleared so that the later wait only succeeds on a picture loaded during this test.
        AppConfig.profileBitmap = null;
        StartActivity activity = start();
        activity.findViewById(R.id.login_google).performClick();
        waitForMain(activity);
        assertEquals(email, prefs.getString(AppConfig.emailKey, null));
        AppRun.waitFor(() -> regCodes.equals(List.of(200)));
        // The drawer header shows the profile's picture.
        AppRun.waitFor(() -> AppConfig.profileBitmap != null);
        assertNotNull(MainActivity.profileImage.getDrawable());
    }

    @Test
    public void autoLoginBoxIsStoredAndNextStartEntersMainRegistered() {
        StartActivity first = start();
        // With auto-login not yet stored, a fresh start opens no other screen.
        assertNull(shadowOf(first).getNextStartedActivity());
        ((CheckBox) first.findViewById(R.id.login_auto_login)).setChecked(true);
        // Checking the box stores autoLoginKey at once, before any sign-up.
        assertTrue(prefs.getBoolean(AppConfig.autoLoginKey, false));
        waitForMain(signUp("auto" + System.nanoTime() + "@example.com"));
        // Waiting for the first registration first makes the second start's registration the
        // second entry. That start must go straight to MainActivity without a click.
        AppRun.waitFor(() -> regCodes.size() == 1);
        waitForMain(start());
        AppRun.waitFor(() -> regCodes.equals(List.of(200, 200)));
    }
}
