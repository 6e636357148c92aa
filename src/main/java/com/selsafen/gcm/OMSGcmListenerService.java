/*
 * Receives push messages from two topics and turns them into a stored setting or a notification.
 * onMessageReceived reads the message text from the bundle. A valid URL from the URL topic is
 * saved under urlKey and announced. A numeric version from the version topic raises an update
 * notice when it is higher than the version code cached in preferences. showNotification chooses
 * the tap target by comparing the text with updateMessage: that text opens a store page, and any
 * other text opens StartActivity.
 */
package com.selsafen.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.webkit.URLUtil;

import com.dialer.callcom.app.R;
import com.google.android.gms.gcm.GcmListenerService;
import com.selsafen.ui2.StartActivity;

public class OMSGcmListenerService extends GcmListenerService {
	
    
    /**
     * These are public preference keys: urlKey holds the last valid URL received, and
     * versionCodeKey holds the cached version that incoming values are compared against.
     */
    static public String urlKey = "gcm_and_url";
    static public String opcodeKey = "opcode";
    static public String versionCodeKey = "version_code";
    
    /**
     * This text is also the marker showNotification checks to choose the store link, so changing
     * it changes both the displayed text and the tap target.
     */
    String updateMessage = "ini new updates available";

    
    private void showNotification(String message) {
    	
    	 PendingIntent pendingIntent;
    	 if(message.equals(updateMessage)){
    		 Intent intent = new Intent(Intent.ACTION_VIEW);
    		    intent.setData(Uri.parse("market://details?id=com.selsafen.ui2&hl=en"));
    		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		    pendingIntent = PendingIntent.getActivity(this, 0, intent,
    		            PendingIntent.FLAG_ONE_SHOT);
    	 }
    	 else{
    		 Intent intent = new Intent(this, StartActivity.class);
    		 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                     PendingIntent.FLAG_ONE_SHOT);
    	 }
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Zeo Plus")
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        
       

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    // Handles topic messages: stores a new settings URL, or notifies about a newer version code.
    @Override
    public final void onMessageReceived(String from, Bundle data) {
    	
    	
    	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
   	    // The cached version defaults to 2 when none is stored, so an incoming "3" shows the
   	    // update notice while "2" or "1" does not.
   	    int cachedVersionCode = preferences.getInt(versionCodeKey,2);
   	   String message = data.getString("gcm.notification.message");
   	   
   	 SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
   	   
   	  // startsWith accepts the exact topic path and any longer sender path with the same prefix.
   	  if(from.startsWith("/topics/android_url")){
   		  
   		  if(URLUtil.isValidUrl(message)){
             editor.putString(urlKey, message);
             editor.commit();
             editor.apply();
             showNotification("Settings Modified");
   		  }
	   	  }
	   	  else if(from.startsWith("/topics/android_version_code")){
	   		  // Only all-digit text reaches parseInt, so there is no format failure, but a number
	   		  // beyond int range still throws NumberFormatException.
	   		  if  (message.matches("\\d+")){
	   			  if (cachedVersionCode != Integer.parseInt(message)){
	   			  if(cachedVersionCode < Integer.parseInt(message) )
	   				 showNotification(updateMessage);
	   				  
	   			  }
	   		  }
	   		 
	   	  }

    }
}
