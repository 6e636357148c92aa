/*
 * Runs the screen for one outgoing SIP call. onCreate takes the number from
 * AppConfig.dialedNumber, shows the contact name and photo, updates the master call-count row,
 * starts ProximityService and places the call through AppConfig.sipService. onCallStateChanged
 * updates a status toast and label, starts the chronometer once the call is confirmed, and sends
 * the disconnect and null states into endCall. endCall undoes the speaker, mute and Bluetooth SCO
 * toggles this screen turned on, hangs up if a call is still active, and finishes. The overridden
 * finish then writes a child call-log row with the timer text.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dialer.callcom.app.R;
import com.selsafen.audio.AudioModeHelper;
import com.selsafen.audio.CallState;
import com.selsafen.calllog.CallLogHelper;
import com.selsafen.ui2.listener.CallEventListener;
import com.selsafen.ui2.dialpad.CallHistoryFragment;
import com.selsafen.ui2.dialpad.DialpadFragment;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.ProximityService;
import com.selsafen.utils.WebApi;

public class CallLandingActivity extends Activity implements CallEventListener {

	CallLandingActivity activity = null;
	/**
	 * Set in onCreate and read by onSettingsPad for the saved booster levels and flags.
	 */
	static SharedPreferences prefs = null;

	/**
	 * muted and speakerOn mirror the toggle buttons, so endCall knows which settings to undo.
	 */
	boolean muted = false;
	boolean speakerOn = false;

	BluetoothAdapter bluetoothAdapter;
	/**
	 * True only while this screen has turned Bluetooth SCO routing on.
	 */
	boolean bluetoothOn = false;
	/**
	 * Set in onCreate. The static showStatus and endCall reach the views through it, so they act
	 * on the most recently created call screen.
	 */
	public static CallLandingActivity instance;
	boolean keypadVisible = false;
	/**
	 * Copied from AppConfig.dialedNumber in onCreate; an empty value or the literal "false" skips
	 * the contact lookup.
	 */
	public String callNumber = "";
	ToneGenerator toneGenerator = null;
	Dialog settingsDialog = null;
	EditText dialedNumberField;

	CallLogHelper contactsDb;

	Chronometer callTimer;
	String savedPrefValue;

	TextView callerNameView;
	TextView callerNumberView;

	ImageView contactImage;

	/**
	 * Caret index inside dialedNumberField, moved forward by appendDigit after each insert.
	 */
	int cursorPosition;
	TableLayout keypadLayout;

	/**
	 * Registered for ACL connect and disconnect in onCreate and unregistered in onDestroy.
	 */
	private final BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(
			this);

	/**
	 * Tears the call down in a fixed order: clear the in-call flag, stop the proximity service,
	 * close the booster dialog, then reset each audio toggle this screen set, so the device is not
	 * left on speaker, muted or routed to SCO.
	 */
	private void endCall() {
		AppConfig.inCallActive = false;

		Context context = instance.getApplicationContext();
		context.stopService(new Intent(context, ProximityService.class));

		if (settingsDialog != null)
			settingsDialog.dismiss();

		if (speakerOn == true) {
			speakerOn = false;
			AppConfig.audioManager.setSpeakerphoneOn(false);

		}

		if (muted == true) {
			muted = false;
			AppConfig.sipService.unMute();
		}

		if (bluetoothOn == true) {
			bluetoothOn = false;
			AppConfig.audioManager.setBluetoothScoOn(false);
			AppConfig.audioManager.stopBluetoothSco();

		}

		// A nonzero isActiveCall means the SIP call still exists, so the saved audio mode is
		// restored before hanging up; when it is already gone, only the local cleanup runs.
		if (AppConfig.sipService.isActiveCall() != 0) {
			AudioModeHelper.restoreAudioState();
			AppConfig.sipService.hangup();
		}

		// Goes through the overridden finish, which logs the call before the activity closes.
		instance.finish();

	}

	/**
	 * Blank or null text is ignored, so an empty callerInfo leaves the previous status on screen.
	 * Otherwise the text shows as a toast 85 px below the top and in the call_status label;
	 * instance must already be set by onCreate.
	 */
	private static void showStatus(String status) {

		if (status != null && !status.trim().equals("")) {
			Toast toast = Toast.makeText(instance, status, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 85);
			toast.show();
			TextView callStatusView = (TextView) instance
					.findViewById(R.id.call_status);

			callStatusView.setText(status);
		}

	}

	/**
	 * Plays a 100 ms DTMF tone, then inserts the digit at the caret rather than at the end.
	 */
	private void appendDigit(String p_digit) {
		String str_Dialval = dialedNumberField.getText().toString();
		String str_append;
		cursorPosition = dialedNumberField.getSelectionStart();
		if (p_digit.equals("#")) {
			toneGenerator.startTone(ToneGenerator.TONE_DTMF_P, 100);
		} else if (p_digit.equals("*")) {
			toneGenerator.startTone(ToneGenerator.TONE_DTMF_S, 100);
		}
		else if(p_digit.equals("+")){
			// no tone for "+"
		}
		else {
			// TONE_DTMF_0 through TONE_DTMF_9 have the values 0 to 9, so the parsed digit is the
			// tone constant itself. Any other non-digit string would throw NumberFormatException
			// here.
			int digitVal = Integer.parseInt(p_digit);
			toneGenerator.startTone(digitVal, 100);
		}
		
		// Example: text "123" with the caret at 1 and digit "9" gives "1" + "9" + "23" = "1923",
		// and the caret moves to 2.
		str_append = str_Dialval.substring(0, cursorPosition);
		str_append = str_append + p_digit;
		str_append = str_append + str_Dialval.substring(cursorPosition, str_Dialval.getBytes().length);
		cursorPosition++;
		dialedNumberField.setText(str_append);
		dialedNumberField.setSelection(cursorPosition);

	}

	@Override
	public final void onCallStateChanged(int callState, String callerInfo) {
		// Each branch compares against a CallState constant minus one, so the codes this listener
		// receives are offset by one from those constants.
		if (callState == CallState.PJSIP_INV_STATE_CALLING - 1) {
			showStatus("connecting...");
		} else if (callState == CallState.PJSIP_INV_STATE_CONFIRMED - 1) {

			showStatus("connected");
			// The chronometer is looked up again and started through a runnable posted to the UI
			// thread, because this callback may arrive on another thread.
			callTimer = (Chronometer) instance.findViewById(R.id.call_Timer);

			instance.runOnUiThread(new ChronometerStarter(this));

		} else if (callState == CallState.PJSIP_INV_STATE_DISCONNECTED - 1) {

			showStatus("Call Cleared");
			endCall();
		} else if (callState == CallState.PJSIP_INV_STATE_NULL - 1) {

			showStatus("Call Cleared");
			endCall();
		} else {
			// Any other state just shows the text that came with it.
			showStatus(callerInfo);
		}

	}

	/**
	 * Restores audio, then writes a child_contacts_log row with the shown number, the current
	 * time, the chronometer text (for example "1:23") and typeOfCall "1". Any exception is
	 * swallowed, so super.finish is always reached.
	 */
	@Override
	public void finish() {
		// When finish is reached from onCreate's start-error path, the views are not yet bound, so
		// this block throws and no log row is written.
		try {
			AudioModeHelper.restoreAudioState();
			CallLogHelper db = instance.contactsDb;
			String numb = instance.callerNumberView.getText().toString();
			String timer = callTimer.getText().toString();
			if (timer == null)
				timer = "0:00";
			ContentValues cv = new ContentValues();
			cv.put("contact_id", numb);
			cv.put("time", System.currentTimeMillis());
			cv.put("totalTime", timer);
			cv.put("typeOfCall", "1");
			db.open();
			db.insert("child_contacts_log", cv);
			db.helper.close();
		} catch (Exception e) {

		}

		super.finish();
	}

	/**
	 * Input is accepted only while the field holds fewer than 40 characters.
	 */
	public void numberOnClick(View view) {
		if (dialedNumberField.getText().toString().length() < 40) {
			// Fades the pressed key from opaque to clear in 100 ms, then plays the fade once in
			// reverse, so the key blinks.
			Animation myFadeInAnimation = new AlphaAnimation(1.0F, 0.0F);

			myFadeInAnimation.setDuration(100);
			myFadeInAnimation.setInterpolator(new LinearInterpolator());
			myFadeInAnimation.setBackgroundColor(getResources().getColor(
					android.R.color.white));
			myFadeInAnimation.setRepeatCount(1);
			myFadeInAnimation.setRepeatMode(Animation.REVERSE);
			view.startAnimation(myFadeInAnimation);
			// Only the twelve keypad ids map to characters. Unknown ids append nothing, and "+" is
			// never sent from here.
			switch (view.getId()) {

			case R.id.num_one:
				appendDigit("1");
				break;

			case R.id.num_two:
				appendDigit("2");
				break;

			case R.id.num_three:
				appendDigit("3");
				break;

			case R.id.num_four:
				appendDigit("4");
				break;

			case R.id.num_five:
				appendDigit("5");
				break;

			case R.id.num_six:
				appendDigit("6");
				break;

			case R.id.num_seven:
				appendDigit("7");
				break;

			case R.id.num_eight:
				appendDigit("8");
				break;

			case R.id.num_nine:
				appendDigit("9");
				break;

			case R.id.num_star:
				appendDigit("*");
				break;

			case R.id.num_zero:
				appendDigit("0");
				break;

			case R.id.num_hash:
				appendDigit("#");
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Toggling is offered only when AudioManager reports A2DP or SCO already on; otherwise a toast
	 * appears on MainActivity.instance.
	 */
	public void onBluetooth(View v) {

		ImageButton ibBlutooth = (ImageButton) findViewById(R.id.call_bluetooth);

		if (AppConfig.audioManager.isBluetoothA2dpOn()
				|| AppConfig.audioManager.isBluetoothScoOn()) {

			try {

				// The flag and icon change only after both SCO calls return. An exception leaves
				// them as they were.
				if (bluetoothOn == false) {
					AppConfig.audioManager.setBluetoothScoOn(true);
					AppConfig.audioManager.startBluetoothSco();
					bluetoothOn = true;
					ibBlutooth.setImageResource(R.drawable.ic_bluetooth_on);
				} else {
					AppConfig.audioManager.setBluetoothScoOn(false);
					AppConfig.audioManager.stopBluetoothSco();
					bluetoothOn = false;
					ibBlutooth.setImageResource(R.drawable.ic_bluetooth);
				}
			} catch (Exception e) {

			}

		} else {

			Toast.makeText(MainActivity.instance,
					"Bluetooth Headset Not Connected", Toast.LENGTH_SHORT)
					.show();

		}

	}

	public void onCallEnd(View v) {

		endCall();

	}

	public void onCallLoud(View v) {

		ImageButton ibLoud = (ImageButton) findViewById(R.id.call_loud);
		// ADJUST_SAME with FLAG_SHOW_UI shows the system volume panel for STREAM_MUSIC without
		// changing the level.
		AppConfig.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
		if (speakerOn == false) {
			speakerOn = true;
			AppConfig.audioManager.setSpeakerphoneOn(true);
			ibLoud.setImageResource(R.drawable.ic_speaker);
		} else {
			speakerOn = false;
			AppConfig.audioManager.setSpeakerphoneOn(false);

			ibLoud.setImageResource(R.drawable.ic_speaker_normal);

		}

	}

	/**
	 * Mute goes through the SIP service, not AudioManager. The muted flag lets endCall unmute when
	 * the call ends.
	 */
	public void onCallmute(View v) {

		ImageButton ibmute = (ImageButton) findViewById(R.id.call_mute);
		if (muted == false) {
			muted = true;
			AppConfig.sipService.mute();
			ibmute.setImageResource(R.drawable.ic_mic_disable);
		} else {
			muted = false;
			AppConfig.sipService.unMute();
			ibmute.setImageResource(R.drawable.ic_mic);
		}

	}

	/**
	 * Calls finish on a start error, but the code below still runs; only the block guarded by
	 * hasStartError == false skips the lookup and the call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_incall);

		instance = this;
		callNumber = AppConfig.dialedNumber;
		// Clears the shared dialed number so that it is used only once.
		AppConfig.dialedNumber = "";

		if (AppConfig.hasStartError) {
			Toast.makeText(instance, AppConfig.startErrorMessage,
					Toast.LENGTH_SHORT).show();
			instance.finish();
		}

		AppConfig.savedVolumeStream = this.getVolumeControlStream();

		activity = this;
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter != null) {
			// Device supports Bluetooth
			bluetoothAdapter.isEnabled();
		}

		// Stays true until endCall or onDestroy clears it.
		AppConfig.inCallActive = true;
		IntentFilter aclFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
		aclFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		registerReceiver(bluetoothReceiver, aclFilter);
		contactsDb = new CallLogHelper(this);

		savedPrefValue = PreferenceManager
				.getDefaultSharedPreferences(CallLandingActivity.this)
				.getString(AppConfig.prefKey, "");

		contactImage = (ImageView) findViewById(R.id.contact_image);
		callerNameView = (TextView) findViewById(R.id.caller_name);
		callerNumberView = (TextView) findViewById(R.id.caller_number);
		callTimer = (Chronometer) findViewById(R.id.call_Timer);
		callerNumberView.setText(callNumber);
		keypadLayout = (TableLayout) findViewById(R.id.Num_layout);

		dialedNumberField = (EditText) findViewById(R.id.dailedNumber);

		// Plays on the DTMF stream at full volume; onDestroy releases it.
		toneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, ToneGenerator.MAX_VOLUME);

		if (AppConfig.hasStartError == false) {

			if (callNumber.equals("false") || callNumber.length() == 0) {
				// no number to look up
			} else {
				Context context = getApplicationContext();
				// This first lookup runs synchronously, and its result is also stored as
				// contactName in the database below.
				String dialedContact = WebApi.lookupContactName(context,
						callNumber);
				callerNameView.setText(dialedContact);
				final String numForImg = callNumber;
				Runnable runnable = new Runnable() {

					@Override
					public void run() {

						callerNameView.setText(WebApi
								.lookupContactName(CallLandingActivity.this,
										numForImg));
						Bitmap contactImg = WebApi.getPhotoById(
								CallLandingActivity.this, numForImg, 400, 400);
						if (contactImg != null)
							contactImage.setImageBitmap(contactImg);

					}
				};
				// onCreate runs on the UI thread, so runOnUiThread runs the lookup and the 400x400
				// photo load at once rather than later.
				instance.runOnUiThread(runnable);

				try {
					int noOfCalls = contactsDb.getCallCount(callNumber);
					if (AppConfig.debugLogging)
					Log.e("No of Times Called:", String.valueOf(noOfCalls));
					// A count of -1 is treated as "no master row yet", so a new row is inserted
					// with noOfTimes 1 and flag "1".
					if (noOfCalls == -1) {
						// inserting contact
						ContentValues cv = new ContentValues();
						cv.put("contact_id", callNumber);
						cv.put("flag", "1");
						cv.put("noOfTimes", 1);
						cv.put("contactName", dialedContact);
						cv.put("lastCalledTime", System.currentTimeMillis());
						contactsDb.open();
						contactsDb.insert("master_contacts_log", cv);
						contactsDb.helper.close();

					} else {
						// Otherwise the count rises by one and is capped at five: 3 becomes 4,
						// while 5 and 7 both become 5.
						if (noOfCalls < 5)
							noOfCalls++;
						else
							noOfCalls = 5;
						ContentValues cv = new ContentValues();
						cv.put("noOfTimes", noOfCalls);
						// A null lookup result leaves the stored name unchanged.
						if (dialedContact != null)
							cv.put("contactName", dialedContact);
						cv.put("lastCalledTime", System.currentTimeMillis());
						contactsDb.open();
						contactsDb.database.update("master_contacts_log", cv,
								"contact_id=?", new String[] { callNumber });
						contactsDb.helper.close();
					}
				} catch (Exception e) {
					if (AppConfig.debugLogging)
					Log.e("Error", e.toString());
				}
			}

			// Started for every call placed here, including one with an empty number. endCall
			// stops it.
			Context context = instance.getApplicationContext();
			context.startService(new Intent(context, ProximityService.class));
			AppConfig.sipService.makeCall(callNumber, MainActivity.appContext);
		}

	}

	/**
	 * Refresh is called on new, unattached DialpadFragment and CallHistoryFragment instances; any
	 * exception they raise is ignored.
	 */
	@Override
	protected void onDestroy() {

		AppConfig.inCallActive = false;
		unregisterReceiver(bluetoothReceiver);
		toneGenerator.release();
		try {
			new DialpadFragment().refreshBalance();
			new CallHistoryFragment().refresh();

		} catch (Exception e) {

		}

		super.onDestroy();
	}

	/**
	 * Slides the keypad down by its own height over 500 ms and hides it, like the hide branch of
	 * onKeyPad.
	 */
	public void onHideKeyPad(View v) {

		ImageButton ibKeyPad = (ImageButton) findViewById(R.id.call_keypad);

		TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
				keypadLayout.getHeight());
		anim.setDuration(500);
		keypadLayout.startAnimation(anim);

		keypadLayout.setVisibility(View.INVISIBLE);
		keypadVisible = false;
		ibKeyPad.setImageResource(R.drawable.ic_keypad);

	}

	/**
	 * While isActiveCall reports 1, Back and Home return false without calling super, which skips
	 * the default handling for those keys.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 1: a call is in progress
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& AppConfig.sipService.isActiveCall() == 1) {

			return false;
		}

		if (keyCode == KeyEvent.KEYCODE_HOME
				&& AppConfig.sipService.isActiveCall() == 1) {

			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onKeyPad(View v) {
		ImageButton ibKeyPad = (ImageButton) findViewById(R.id.call_keypad);

		// Showing slides the keypad up from one height below into place. Hiding reverses this and
		// marks it INVISIBLE, so it keeps its layout space.
		if (!keypadVisible) {
			keypadLayout.setVisibility(View.VISIBLE);
			TranslateAnimation anim = new TranslateAnimation(0, 0,
					keypadLayout.getHeight(), 0);
			anim.setDuration(500);
			keypadLayout.startAnimation(anim);
			keypadVisible = true;
			ibKeyPad.setImageResource(R.drawable.ic_keypad_on);

		} else {

			TranslateAnimation anim = new TranslateAnimation(0, 0, 0,
					keypadLayout.getHeight());
			anim.setDuration(500);
			keypadLayout.startAnimation(anim);
			keypadLayout.setVisibility(View.INVISIBLE);
			keypadVisible = false;
			ibKeyPad.setImageResource(R.drawable.ic_keypad);

		}

	}

	public void onSettingsPad(View v) {
		// A new dialog is built on each press and kept in settingsDialog so endCall can dismiss
		// it.
		settingsDialog = new Dialog(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.volume_booster_dialog,
				(ViewGroup) findViewById(R.id.vol_booster_layout));

		// settingsDialog options
		settingsDialog.setTitle("Volume Booster");
		settingsDialog.setContentView(layout);

		// Components
		CheckBox cbMic = (CheckBox) settingsDialog
				.findViewById(R.id.checkbox_MicBooster);
		CheckBox cbSpk = (CheckBox) settingsDialog
				.findViewById(R.id.checkbox_SpkBooster);

		SeekBar seekBar = (SeekBar) settingsDialog
				.findViewById(R.id.seek_volume);
		SeekBar seekSpkBar = (SeekBar) settingsDialog
				.findViewById(R.id.seek_spk_volume);

		// set saved progress levels of seek bars
		seekBar.setProgress(Integer.parseInt(prefs.getString(
				AppConfig.micVolumeKey, "100")));
		seekSpkBar.setProgress(Integer.parseInt(prefs.getString(
				AppConfig.spkVolumeKey, "100")));
		if (AppConfig.debugLogging)
		Log.e("spk volume progress", "===> "
				+ prefs.getBoolean(AppConfig.micBoosterKey, false));
		// A seek bar is enabled and its box checked only when both the global feature flag and the
		// saved preference are true.
		if (AppConfig.micBoosterEnabled){
			if(prefs.getBoolean(AppConfig.micBoosterKey, false)){
			seekBar.setEnabled(true);
			cbMic.setChecked(true);
			}
			else {
				seekBar.setEnabled(false);
				cbMic.setChecked(false);
			}
		} else{
			seekBar.setEnabled(false);
			cbMic.setChecked(false);
		}
		
		// spk toggle
		if (AppConfig.speakerVolumeEnabled){
		if(prefs.getBoolean(AppConfig.speakerVolumeEnabledKey, false)){
			cbSpk.setChecked(true);
			seekSpkBar.setEnabled(true);
		}
		else {
			cbSpk.setChecked(false);
			seekSpkBar.setEnabled(false);
		}
	
		} else {
			cbSpk.setChecked(false);
			seekSpkBar.setEnabled(false);
		}
		// set listeners
		cbMic.setOnClickListener(new VolumeCheckListener(this, cbMic));
		cbSpk.setOnClickListener(new SpeakerVolumeToggleListener(this, cbSpk));

		seekBar.setOnSeekBarChangeListener(new MicVolumeSeekListener(this));

		seekSpkBar.setOnSeekBarChangeListener(new SpkVolumeSeekListener(this));
		settingsDialog.show();
	}

}
