/*
 * Hosts the app after sign-in. onCreate publishes itself and shared objects through static fields
 * and registers SipStatusReceiver for the engine's broadcasts. It then builds the toolbar, drawer
 * and tab pager, and posts registerAccount so it runs after the pager is laid out. Registration
 * failures come back through handleStatusCode, which marks AppConfig.disconnected and tells the
 * dialpad. Calls start in onCall and move to CallLandingActivity.
 */
package com.selsafen.ui2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dialer.callcom.app.R;
import com.fenvovan.service.SipEngineService;
import com.selsafen.account.AccountSync;
import com.selsafen.audio.AudioModeHelper;
import com.selsafen.profile.UserProfile;
import com.selsafen.ui2.adapter.MainPagerAdapter;
import com.selsafen.ui2.callback.OnContactsInteractionListener;
import com.selsafen.ui2.callbacks.DialpadCallbacks;
import com.selsafen.ui2.dialpad.DialpadFragment;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.ui2.listener.CallEventListener;
import com.selsafen.utils.WebApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen: toolbar with the drawer, and the dialpad, contacts and call history tabs. It receives
 * the SIP engine's status broadcasts and hands them to the dialpad and the in-call screen.
 */
public final class MainActivity extends FragmentActivity implements OnContactsInteractionListener {
    /**
     * Set in onCreate and not cleared here, so it points at the most recent main screen;
     * handleTabSelected depends on it.
     */
    public static MainActivity instance;
    public static Context appContext;
    public static ImageView profileImage;
    public static DrawerLayout drawerLayout;

    // Both answer through AppConfig.dialpadView and CallLandingActivity.instance, whichever
    // page or call screen is current.
    public DialpadCallbacks statusScreen = new DialpadFragment();
    public CallEventListener callScreen = new CallEventListener() {
        @Override
        public void onCallStateChanged(int callState, String callerInfo) {
            // Forwards straight to CallLandingActivity.instance, so that screen must exist before
            // a call event arrives.
            CallLandingActivity.instance.onCallStateChanged(callState, callerInfo);
        }
    };

    SipStatusReceiver sipStatusReceiver;
    Toolbar toolbar;
    TabLayout tabs;
    ViewPager pager;
    View navigationHeader;

    /**
     * Takes the account off the SIP server before the app ends.
     */
    public static void cleanUp() {
        // Uses the service kept in AppConfig.sipService, so that service must already be set when
        // this runs.
        AppConfig.sipService.unRegister();
    }

    /**
     * Shows a failed registration on the dialpad and in a toast, and turns the status icon.
     */
    public static void handleStatusCode(MainActivity activity, int statusCode) {
        String text;
        // Known codes get a fixed text, and any other code shows its number; for example 408 gives
        // "Registration failed (408)".
        switch (statusCode) {
            case 403:
                text = "Registration refused: check your account";
                break;
            case 500:
                text = "Server error, not registered";
                break;
            case 520:
                text = "Unknown server error";
                break;
            case 521:
                text = "Server is down";
                break;
            case 522:
                text = "Connection to the server timed out";
                break;
            default:
                text = "Registration failed (" + statusCode + ")";
                break;
        }
        // Marked for the whole app before the message shows; the next onCreate clears it again.
        AppConfig.disconnected = true;
        activity.statusScreen.showStatus(text);
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    public static void handleTabSelected(int position) {
        // Goes through the static instance, so it acts on the latest main screen.
        instance.pager.setCurrentItem(position);
    }

    /**
     * Unregisters the account, turns auto-login off and forgets the username, then goes back to the
     * login screen.
     */
    public void logout() {
        AppConfig.sipService.unRegister();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean(AppConfig.autoLoginKey, false);
        // The stored SIP details go too, so the next sign-in must fetch them again.
        editor.remove(AppConfig.usernameKey);
        editor.remove(AppConfig.sipProfileKey);
        // apply writes in the background, but the in-memory values change at once, so the login
        // screen already sees auto-login off.
        editor.apply();
        startActivity(new Intent(this, StartActivity.class));
        // finish removes the main screen, so pressing back on the login screen does not return to
        // it.
        finish();
    }

    @Override
    public void onCall(String number) {
        // Left in AppConfig for CallLandingActivity, whose intent carries no extras.
        AppConfig.dialedNumber = number;
        // Audio mode is switched before the call screen opens.
        AudioModeHelper.setCommunicationMode();
        startActivity(new Intent(this, CallLandingActivity.class));
    }

    // The dialpad layout's android:onClick reaches the activity.
    public void numberOnClick(View v) {
        this.statusScreen.numberOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, which outlives this activity.
        appContext = getApplicationContext();
        instance = this;
        AppConfig.audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        AppConfig.balanceActivity = this;
        // A new main screen waits for a new registration.
        AppConfig.disconnected = false;
        AudioModeHelper.backupAudioState();
        // WebApi.fetchBalance reads the balance address from the preferences; one stored there
        // stays.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (!prefs.contains(AppConfig.balanceUrlPrefKey)) {
            prefs.edit().putString(AppConfig.balanceUrlPrefKey, AppConfig.balanceUrl).apply();
        }
        setContentView(R.layout.activity_main);

        this.sipStatusReceiver = new SipStatusReceiver(this);
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this app, matching the
        // app-only broadcasts the service sends; onDestroy unregisters it.
        registerReceiver(this.sipStatusReceiver, new IntentFilter(SipEngineService.ACTION_SIP_STATUS), Context.RECEIVER_NOT_EXPORTED);

        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(this.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerToggleListener toggle = new DrawerToggleListener(this, this, drawerLayout, this.toolbar);
        drawerLayout.setDrawerListener(toggle);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        this.navigationHeader = navigationView.inflateHeaderView(R.layout.nav_header);
        navigationView.inflateMenu(R.menu.main_drawer);
        navigationView.setNavigationItemSelectedListener(new NavigationItemListener(this));
        profileImage = (ImageView) this.navigationHeader.findViewById(R.id.profile_image);
        // AccountSync keeps the Google profile; an e-mail sign-up has none.
        try {
            String picture = new JSONObject(AccountSync.profileName).optString("picture");
            // optString gives an empty string when picture is absent, so no download starts.
            if (picture.length() > 0) {
                new LoadBitmapTask().execute(picture);
            }
        } catch (JSONException e) {
        }

        this.pager = (ViewPager) findViewById(R.id.pager);
        this.pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()), 3);
        this.tabs = (TabLayout) findViewById(R.id.tabs);
        this.tabs.setupWithViewPager(this.pager);
        this.tabs.setOnTabSelectedListener(new TabSelectedListener(this));
        // The dialpad page is made once the pager is in the window; the account is registered
        // then, so that the answer reaches its status line.
        this.pager.post(new Runnable() {
            @Override
            public void run() {
                registerAccount();
            }
        });
    }

    /**
     * Registers the account with the SIP details that FetchSipDetailsRunnable kept.
     */
    void registerAccount() {
        try {
            // With no stored details, the empty string fails to parse and lands in the catch, so
            // nothing is registered.
            JSONObject data = new JSONObject(PreferenceManager.getDefaultSharedPreferences(this).getString(AppConfig.sipProfileKey, ""));
            UserProfile profile = new UserProfile();
            profile.userName = data.getString("username");
            profile.password = data.getString("password");
            profile.host = data.getString("host");
            profile.realm = data.getString("realm");
            profile.outboundHost = data.getString("outboundHost");
            // outbound is kept as text; Boolean.parseBoolean gives true only for "true", in any
            // letter case.
            profile.outbound = Boolean.parseBoolean(data.getString("outbound"));
            // Set before registering, so it is already true when the answer arrives.
            AppConfig.pendingRegistration = true;
            // The outcome arrives later as a REG broadcast, handled by SipStatusReceiver.
            AppConfig.sipService.registerAccount(profile);
        } catch (JSONException e) {
            if (AppConfig.debugLogging) {
                Log.e("registerAccount", "no SIP details kept: " + e);
            }
        }
    }

    // Runs again after the colour settings screen, so the chosen colours show.
    @Override
    protected void onResume() {
        super.onResume();
        // Colours are read fresh from WebApi each time, so both bars and the drawer header follow
        // the latest settings.
        this.toolbar.setBackgroundColor(WebApi.getActionBarColor());
        this.tabs.setBackgroundColor(WebApi.getActionBarColor());
        this.navigationHeader.setBackgroundColor(WebApi.getNavigationHeaderColor());
        // Posted like registerAccount, so it runs after the pager has laid out its pages.
        this.pager.post(new Runnable() {
            @Override
            public void run() {
                statusScreen.applyColors();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back asks before leaving; only the yes button acts, through ExitDialogListener, and no
        // just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.exit_question)
                .setPositiveButton(android.R.string.yes, new ExitDialogListener(this))
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a receiver left registered would keep this
        // activity alive.
        unregisterReceiver(this.sipStatusReceiver);
        super.onDestroy();
    }
}
