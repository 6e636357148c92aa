/*
 * Stores the account returned by the subscriber registration in the default preferences and turns
 * auto login on. It then starts fetching SIP details on a new thread and closes the progress
 * dialog. The registering task posts it to the UI thread.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selsafen.ui2.generic.AppConfig;

final class SaveSubscriberPrefsTask implements Runnable {
    final String email;
    final SubscriberRegisterTask parentTask;
    final String password;
    final String roleId;
    final String username;

    SaveSubscriberPrefsTask(SubscriberRegisterTask parentTask, String username, String password, String email, String roleId) {
        this.parentTask = parentTask;
        this.username = username;
        this.password = password;
        this.email = email;
        this.roleId = roleId;
    }

    @Override
    public final void run() {
        try {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.parentTask.activity).edit();
            editor.putString(AppConfig.usernameKey, this.username);
            editor.putString(AppConfig.passwordKey, this.password);
            editor.putString(AppConfig.emailKey, this.email);
            editor.putString(AppConfig.roleIdKey, this.roleId);
            editor.putBoolean(AppConfig.autoLoginKey, true);
            editor.commit();
            editor.apply();
            if (AppConfig.debugLogging) {
                // Reads the values back through the activity's prefs object to log what was
                // stored.
                Log.e("PREF_USERNAME is:", this.parentTask.activity.prefs.getString(AppConfig.usernameKey, ""));
                Log.e("PREF_EMAIL is:", this.parentTask.activity.prefs.getString(AppConfig.emailKey, ""));
                Log.e("PREF_ROLE_ID is:", this.parentTask.activity.prefs.getString(AppConfig.roleIdKey, ""));
            }
            // A separate thread keeps this fetch off the UI thread that this task runs on.
            new Thread(new FetchSipDetailsRunnable(this.parentTask.activity)).start();
            // progressDialog is static and may not exist, so it is checked before a dismiss is
            // posted.
            if (StartActivity.progressDialog != null) {
                this.parentTask.activity.runOnUiThread(new DismissProgressTask(this));
            }
        } catch (Exception e) {
            if (StartActivity.progressDialog != null) {
                this.parentTask.activity.runOnUiThread(new DismissProgressErrorTask(this));
            }
            if (AppConfig.debugLogging) {
                Log.e("ERROR", e.toString());
            }
        }
    }
}
