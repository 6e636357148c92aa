/*
 * Registers an email address with the subscriber service over HTTP and hands the outcome to the UI
 * thread. On success, the returned account goes to SaveSubscriberPrefsTask. Any other response
 * code goes to InvalidRequestRunnable, and any exception goes to ServiceUnavailableRunnable. It
 * blocks on the network and reports back only through runOnUiThread.
 */
package com.selsafen.ui2;

import android.util.Log;

import com.selsafen.ui2.generic.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class SubscriberRegisterTask implements Runnable {
    final StartActivity activity;
    final String email;

    SubscriberRegisterTask(StartActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void run() {
        List<NameValuePair> params = new ArrayList<>(2);
        try {
            HttpClient httpClient = new DefaultHttpClient();
            // The email is sent as the mailId field of a form-encoded POST body.
            HttpPost registerRequest = new HttpPost(AppConfig.subscriberUrl);
            params.add(new BasicNameValuePair("mailId", this.email));
            registerRequest.setEntity(new UrlEncodedFormEntity(params));
            String res = EntityUtils.toString(httpClient.execute(registerRequest).getEntity());
            // A body that is not a JSON object, or that lacks code, throws and ends in the service
            // unavailable path.
            JSONObject obj = new JSONObject(res);
            String responseCode = obj.getString("code");
            // The response body carries the account password, so only the code is logged
            Log.e("saveSubscriberToServer", responseCode);
            // Both codes are treated as success and read the same fields from data. Any missing
            // field throws into the catch.
            if (responseCode.equals("200") || responseCode.equals("409")) {
                JSONObject mainObj = obj.getJSONObject("data");
                String userName = mainObj.getString("username").trim();
                String pwd = mainObj.getString("password").trim();
                String email = mainObj.getString("emailId").trim();
                String roleId = mainObj.getString("roleId").trim();
                // The values are trimmed before they are handed on to be stored.
                this.activity.runOnUiThread(new SaveSubscriberPrefsTask(this, userName, pwd, email, roleId));
                return;
            }
            this.activity.runOnUiThread(new InvalidRequestRunnable(this, responseCode));
        } catch (Exception e) {
            if (AppConfig.debugLogging) {
                Log.e("ERROR", e.toString());
            }
            this.activity.runOnUiThread(new ServiceUnavailableRunnable(this));
            Log.e("Error", e.toString());
        }
    }
}
