package com.selsafen.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.selsafen.ui2.generic.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * onHandleIntent runs on a worker thread, one intent at a time, so the blocking token fetch and
 * HTTP post are allowed here.
 */
public class GcmRegistrationIntentService extends IntentService {
SharedPreferences preferences;
String serviceId;
	public GcmRegistrationIntentService() {
		super("RegIntentService");
	}

	/**
	 * For each entry here, subscribeToTopics also subscribes to the url and version code topics.
	 */
	private static final String[] TOPICS = {"global"};

	@Override
	protected void onHandleIntent(Intent intent) {
		 preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

		if (AppConfig.debugLogging)
			Log.e("reg id ===> ", "GCM Registration Token: " + "try back ");

		// A failure while fetching the token or subscribing reaches the outer catch and stores
		// sentTokenToServer as false. Failures of the server post are caught inside it. Once the
		// topics are subscribed, sentTokenToServer stores whether the server answered code 200.
		boolean sentToServer = false;
		try {
			InstanceID instanceID = InstanceID.getInstance(this);
			String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);

			if (AppConfig.debugLogging)
				Log.e("reg id ===> ", "GCM Registration Token: " + token);
			// The token is stored before the server post, so it is kept even when the post fails.
			editor.putString(AppConfig.gcmTokenKey, token);
			editor.commit();
			editor.apply();
			AppConfig.gcmTokenReceived = true;
			
			// Register the device and token with the server
			try{
				preferences = PreferenceManager.getDefaultSharedPreferences(this);
				try {
				    	//http client
				    	HttpClient httpClient = new DefaultHttpClient();
				    	HttpPost httpPost = new HttpPost(AppConfig.registrationUrl);
				    	
				    	//add authorization header
				    	httpPost.setHeader("Authorization", AppConfig.authorizationHeader);
				    	
				    	// Add your data
				    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				    	
				    	// The id is sent only if an earlier successful registration stored one. A
				    	// first registration omits it.
				    	serviceId = preferences.getString(AppConfig.serviceIdKey,  null);
				    	if(serviceId != null)
				    	nameValuePairs.add(new BasicNameValuePair("id",serviceId));
				    	
				    	nameValuePairs.add(new BasicNameValuePair("regToken", token));
				    	
				    	//sdk	
						nameValuePairs.add(new BasicNameValuePair("sdk",String.valueOf(android.os.Build.VERSION.SDK_INT)));  //Integer variable
				    	
						//manufacturer
						nameValuePairs.add(new BasicNameValuePair("manufacturer",android.os.Build.MANUFACTURER));
						
						//BOARD
						nameValuePairs.add(new BasicNameValuePair("board",android.os.Build.BOARD));

						//DISPLAY
						nameValuePairs.add(new BasicNameValuePair("display",android.os.Build.DISPLAY));
						
						//BRAND
						nameValuePairs.add(new BasicNameValuePair("brand",android.os.Build.BRAND));

						//MODEL
						nameValuePairs.add(new BasicNameValuePair("model",android.os.Build.MODEL));

						//hardware
						nameValuePairs.add(new BasicNameValuePair("hardware",android.os.Build.HARDWARE));

						//release
						nameValuePairs.add(new BasicNameValuePair("release",android.os.Build.VERSION.RELEASE));
						

						//android
						nameValuePairs.add(new BasicNameValuePair("android",android.os.Build.VERSION.RELEASE));
						

						//platform
						nameValuePairs.add(new BasicNameValuePair("os","android"));
						
						//brand
						nameValuePairs.add(new BasicNameValuePair("brand","INI"));
						

				    	// The parameters are form-encoded in list order. Keys that appear twice
				    	// are sent twice.
				    	httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				    	
				    	HttpResponse response = httpClient.execute(httpPost);
				        	try{
				        		String result = EntityUtils.toString(response.getEntity());
				        		if(AppConfig.debugLogging)
				        			Log.e("gcm_service_id","json===>"+result);
				        		JSONObject jsonobj = new JSONObject(result);
				        		
				        		
				        		// "data" is read before the code is checked. A response without it
				        		// throws and is only logged, even if the code is 200.
				        		JSONObject data = jsonobj.getJSONObject("data");
				        		int responseCode = jsonobj.getInt("code");
				        		// The "code" field in the JSON body decides success, not the HTTP
				        		// status. On 200, the returned id replaces the stored service id.
				        		if(responseCode == 200){
				        			serviceId = data.getString("id");
				        			if(AppConfig.debugLogging)
				        				Log.e("service_id ","json===> "+serviceId);
				        		editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
				        		editor.putString(AppConfig.serviceIdKey, serviceId);
				        		editor.commit();
				        		editor.apply();
				        		sentToServer = true;
				        		}
				        		else
				        			if(AppConfig.debugLogging)
				        				Log.e("error saving token",""+responseCode);
				        	
				        	}  
				        	catch(Exception e){
				        		if(AppConfig.debugLogging)
				        			Log.e("Exception receive token", e.getMessage());
				        	}
				    }
				    catch (Exception e){
				    	if(AppConfig.debugLogging)
				    		Log.e("Exception receive token", e.getMessage());
				    }	

			}catch(Exception e){
				if(AppConfig.debugLogging)
					Log.e("Exception receive token", e.getMessage());
			}
			
			
			
			
			
			// Subscribe to topic channels
			subscribeToTopics(token);

			// Store a boolean that indicates whether the generated
			// token has been sent to the server.
			preferences.edit().putBoolean("sentTokenToServer", sentToServer).apply();
		} catch (Exception e) {
			if (AppConfig.debugLogging)
				Log.d("RegIntentService", "Failed to complete token refresh", e);

			// Fetching the new token or updating the registration data
			// failed.
			preferences.edit().putBoolean("sentTokenToServer", false).apply();
		}

		// Notify that registration has completed.
		Intent registrationComplete = new Intent("registrationComplete");
		// This intent is dispatched after both success and failure. Receivers tell the two apart
		// through sentTokenToServer.
		LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
	}

	/**
	 * Subscribe to the GCM topics defined by the TOPICS constant, and to the
	 * URL and version code topics.
	 *
	 * @param token
	 *            GCM token
	 * @throws IOException
	 *             if unable to reach the GCM PubSub service
	 */
	private void subscribeToTopics(String token) throws IOException {
		 preferences = PreferenceManager.getDefaultSharedPreferences(this);
		GcmPubSub pubSub = GcmPubSub.getInstance(this);
		// The url and version code subscriptions sit inside the loop, so they are repeated once
		// for every entry in TOPICS.
		for (String topic : TOPICS) {
			pubSub.subscribe(token, "/topics/" + topic);
			pubSub.subscribe(token, "/topics/android_url");
			pubSub.subscribe(token, "/topics/android_version_code");
		}
	}
}
