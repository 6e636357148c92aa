/*
 * Posts the stored username and password as a form to AppConfig.sipDetailsUrl, reads a JSON
 * answer, and accepts it only when its code is 200. The data object is saved as JSON text under
 * sipProfileKey. MainActivity.registerAccount later reads username, password, host, realm,
 * outboundHost and outbound from it. Success and failure each end with one runnable posted to the
 * UI thread, since this thread must not touch views.
 */
package com.selsafen.ui2;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selsafen.ui2.generic.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Runs on its own thread once the account is stored: fetches the account's SIP details, keeps them
 * for the main screen, which has the account registered, and enters the main screen.
 */
final class FetchSipDetailsRunnable implements Runnable {
    final StartActivity activity;

    FetchSipDetailsRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
            List<NameValuePair> params = new ArrayList<>(2);
            // Missing preferences are sent as empty strings.
            params.add(new BasicNameValuePair("username", prefs.getString(AppConfig.usernameKey, "")));
            params.add(new BasicNameValuePair("password", prefs.getString(AppConfig.passwordKey, "")));
            HttpPost request = new HttpPost(AppConfig.sipDetailsUrl);
            request.setEntity(new UrlEncodedFormEntity(params));
            // A body that is not JSON throws here and takes the failure path; so does one that
            // lacks code or, further down, data.
            JSONObject obj = new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(request).getEntity()));
            // The code is compared as text, so any answer other than 200 is refused.
            if (!obj.getString("code").equals("200")) {
                throw new IllegalStateException("SIP details refused: " + obj.getString("code"));
            }
            // Kept for the main screen, which registers the account on every start, auto-login too.
            prefs.edit().putString(AppConfig.sipProfileKey, obj.getJSONObject("data").toString()).commit();
            // Reached only after the profile is stored; commit has already written it, so the main
            // screen finds it.
            this.activity.runOnUiThread(new EnterMainRunnable(this.activity));
        } catch (Exception e) {
            if (AppConfig.debugLogging) {
                Log.e("FetchSipDetails", e.toString());
            }
            this.activity.runOnUiThread(new SipDetailsFailedRunnable(this.activity));
        }
    }
}
