/*
 * Holds app-wide constants and mutable static state that many screens and services read and write
 * directly, with no locking. The server address strings are not final, and AppRun.startServer
 * reassigns all of them in tests. The key constants name SharedPreferences entries. The
 * shared-state fields carry the SIP engine, call flags, views and audio settings between
 * components.
 */
package com.selsafen.ui2.generic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.view.View;

import com.fenvovan.service.SipEngineService;
import com.selsafen.gcm.OMSGcmListenerService;
import com.selsafen.ui2.dialpad.CallHistoryFragment;

/**
 * App-wide settings and shared state. The server addresses are plain fields so that a run can
 * point them at another server.
 */
public final class AppConfig {
	/**
	 * Guards error logs, such as the one in StartActivity.loadUserProfile. While it is false they
	 * are not written.
	 */
	public static final boolean debugLogging = false;

	// Provider API
	public static String subscriberUrl = "https://provider.invalid/api/subscriber";
	public static String sipDetailsUrl = "https://provider.invalid/api/sipdetails";
	public static String balanceUrl = "https://provider.invalid/api/balance";
	public static String rechargePlansUrl = "https://provider.invalid/api/plans";
	public static String initiateFundUrl = "https://provider.invalid/api/initiatefund";
	public static String confirmFundUrl = "https://provider.invalid/api/confirmfund";
	public static String cancelFundUrl = "https://provider.invalid/api/cancelfund";
	public static String registrationUrl = "https://provider.invalid/api/push/register";
	// Sign-in profile and payment gateway
	public static String profileUrl = "https://www.googleapis.com/oauth2/v1/userinfo?access_token=";
	public static String gatewayUrl = "https://api.authorize.net/xml/v1/request.api";

	// Credentials sent with requests.
	public static String authorizationHeader = "";
	public static String serverSecret = "";
	public static String clientSecret = "";
	public static String tokenPrefix = "P";

	// Preference keys
	public static final String usernameKey = "PREF_USERNAME";
	public static final String passwordKey = "PREF_PASSWORD";
	public static final String emailKey = "PREF_EMAIL";
	public static final String roleIdKey = "PREF_ROLE_ID";
	public static final String autoLoginKey = "PREF_AUTO_LOGIN";
	public static final String accountKey = "PREF_ACCOUNT";
	public static final String prefKey = "PREF_KEY";
	// The balance address is the settings URL that a push message may replace.
	public static final String balanceUrlPrefKey = OMSGcmListenerService.urlKey;
	public static final String sipProfileKey = "PREF_SIP_PROFILE";
	public static final String gcmTokenKey = "gcm_token";
	public static final String serviceIdKey = "gcm_service_id";
	public static final String actionBarColorKey = "action_bar_color";
	public static final String menuHeaderColorKey = "menu_header_color";
	public static final String callButtonColorKey = "call_button_color";
	public static final String dialPadColorKey = "dial_pad_color";
	/**
	 * VolumeCheckListener writes this key together with micBoosterEnabled below.
	 */
	public static final String micBoosterKey = "mic_booster";
	public static final String speakerVolumeEnabledKey = "spk_booster";
	public static final String micVolumeKey = "mic_volume";
	public static final String spkVolumeKey = "spk_volume";

	// Shared state
	public static SipEngineService sipService;
	/**
	 * These static fields keep their values for the life of the process, across activities.
	 * AppRun.signUp clears this flag and then waits for it to turn true after StartActivity
	 * starts.
	 */
	public static boolean sipLibInitialized = false;
	public static boolean hasStartError = false;
	public static String startErrorMessage = "";
	public static boolean pendingRegistration = false;
	public static boolean disconnected = false;
	public static boolean inCallActive = false;
	public static String dialedNumber = "";
	public static boolean numberPending = false;
	public static View dialpadView;
	public static Activity balanceActivity;
	public static CallHistoryFragment callHistoryFragment;
	public static AudioManager audioManager;
	public static int savedVolumeStream;
	public static Bitmap profileBitmap;
	public static boolean gcmTokenReceived = false;
	/**
	 * Mirrors the stored micBoosterKey entry. VolumeCheckListener sets both on each click.
	 */
	public static boolean micBoosterEnabled = false;
	public static boolean speakerVolumeEnabled = false;
	public static double micVolume = 1.0d;
	public static double spkVolume = 1.0d;
}
