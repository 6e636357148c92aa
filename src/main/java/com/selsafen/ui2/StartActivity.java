/*
 * The entry screen. onCreate restores the auto-login choice from default preferences, starts push
 * registration and binds the SIP engine. The sign-up button runs SubscriberRegisterTask on a new
 * thread with the typed e-mail. The Google path goes through AccountSync, which later calls
 * loadUserProfile on its fetch thread, and that runs the same task there. The static instance,
 * appContext and progressDialog are shared with those tasks and with the failure runnables, so
 * onCreate must have run before either path starts. enterMain opens MainActivity and closes this
 * screen.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dialer.callcom.app.R;
import com.fenvovan.service.SipEngineService;
import com.selsafen.account.AccountSync;
import com.selsafen.gcm.GcmRegistrationIntentService;
import com.selsafen.ui2.generic.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: binds the SIP engine, starts the push registration and signs up or logs in with
 * a typed e-mail address or the e-mail of a Google account on the device.
 */
public class StartActivity extends Activity {
    /**
     * Set in onCreate. The static loadUserProfile uses it to give the task an activity.
     */
    public static StartActivity instance;
    public static Context appContext;
    /**
     * Opened by onSignUp and dismissed by the failure runnables. It is static so they can reach it
     * without holding the activity.
     */
    public static ProgressDialog progressDialog;
    SharedPreferences prefs;
    boolean autoLogin;
    String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        appContext = getApplicationContext();
        setContentView(R.layout.activity_start);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        autoLogin = prefs.getBoolean(AppConfig.autoLoginKey, false);
        // Empty when no user name has been stored.
        userName = prefs.getString(AppConfig.usernameKey, "");
        CheckBox autoLoginBox = (CheckBox) findViewById(R.id.login_auto_login);
        autoLoginBox.setChecked(autoLogin);
        // The checkbox gets its stored value before the listener is attached, so restoring the
        // value does not fire PrefToggleListener.
        autoLoginBox.setOnCheckedChangeListener(new PrefToggleListener(this));
        startService(new Intent(this, GcmRegistrationIntentService.class));
        // Bound through the application so that the engine outlives this screen.
        appContext.bindService(new Intent(this, SipEngineService.class), new SipServiceConnection(this), BIND_AUTO_CREATE);
    }

    public void onSignUp(View view) {
        // A typed address has no Google profile, so the main screen shows no picture.
        AccountSync.profileName = "No_data";
        String email = ((EditText) findViewById(R.id.login_email)).getText().toString().trim();
        // The dialog is indeterminate and not cancelable, so the user stays on it until a result
        // or a failure runnable dismisses it.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.login_wait), true, false);
        // Network work must not run on the UI thread, so the task runs on a plain new thread.
        new Thread(new SubscriberRegisterTask(this, email)).start();
    }

    public void onGoogleSignIn(View view) {
        AccountSync.pickGoogleAccount();
    }

    /**
     * Called on the fetch thread with the profile in AccountSync.profileName; signs up with its
     * e-mail. An unreadable profile sends an empty address, which the server refuses.
     */
    public static void loadUserProfile() {
        String email = "";
        try {
            // optString returns an empty string when the profile has no email field, so that case
            // also sends an empty address.
            email = new JSONObject(AccountSync.profileName).optString("email");
        } catch (JSONException e) {
            if (AppConfig.debugLogging) {
                Log.e("loadUserProfile", e.toString());
            }
        }
        // run is called directly, so the request stays on the caller's fetch thread. No wait
        // dialog is opened on this path.
        new SubscriberRegisterTask(instance, email).run();
    }

    public void enterMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish removes the login screen, so Back from the main screen does not return to it.
        finish();
    }
}
