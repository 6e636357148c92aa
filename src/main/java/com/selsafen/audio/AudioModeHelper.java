/*
 * Saves the current audio mode, ringer mode and speakerphone flag into static fields so they can
 * be put back later, and separately switches the device to in-communication mode. backupAudioState
 * must run before restoreAudioState, because only the backup assigns the shared AudioManager field
 * that the restore uses.
 */
package com.selsafen.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.util.Log;

import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.generic.AppConfig;

public final class AudioModeHelper {

	/**
	 * Assigned only in backupAudioState and read by restoreAudioState, so every restore needs an
	 * earlier backup.
	 */
	static AudioManager audioManager;
	static ToneGenerator toneGenerator = null;
	MediaPlayer mediaPlayer = null;
	static int savedMode, savedRingerMode; 
	static boolean savedSpeakerphoneOn; 
	
	
	public static void backupAudioState() {
		audioManager = (AudioManager) MainActivity.appContext.getSystemService(Context.AUDIO_SERVICE);
		savedMode = audioManager.getMode(); 
		savedRingerMode = audioManager.getRingerMode();
		savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
		if(AppConfig.debugLogging)
			Log.i("AudioMode backup",savedMode+"-"+savedRingerMode+"-"+savedSpeakerphoneOn );
		
		}
	
	
	public static void restoreAudioState() {
			// The speakerphone is always restored as off
			if(savedSpeakerphoneOn == true)
				savedSpeakerphoneOn = false;
			audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
			audioManager.setMode(savedMode);
		
			audioManager.setRingerMode(savedRingerMode);  
		
		if(AppConfig.debugLogging)
			Log.i("AudioMode Restore now",savedMode+"-"+savedRingerMode+"-"+savedSpeakerphoneOn );
		
	}
	
	
	public static void setCommunicationMode() {
        // A local lookup that shadows the static field, so this call does not make a later restore
        // possible without a backup.
        AudioManager audioManager = (AudioManager) MainActivity.appContext.getSystemService(Context.AUDIO_SERVICE);
        AudioModeHelper.isSamsungDevice();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION); 
	}
	

	/**
	 * Matches a fixed manufacturer name as a case-insensitive substring of the build manufacturer;
	 * any exception returns false.
	 */
	private static boolean isSamsungDevice() {
		try{
		if(android.os.Build.MANUFACTURER.toLowerCase().indexOf("samsung") != -1){
		return true;
		}
		}catch(Exception e){}
		return false;
		}
}
