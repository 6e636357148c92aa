package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.ToneGenerator;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.fenvovan.service.SipEngineService;
import com.selsafen.AppRun;
import com.selsafen.calllog.CallLogHelper;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.ProximityService;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import standin.ContactsTestProvider;

/**
 * Exercises the in-call screen through a real dial from the main screen. Each test signs up a
 * fresh account, dials NUMBER, and waits for the status text "connected" before acting. The screen
 * field is shared by the helpers, so dial() must run first. Controls are clicked and checked by
 * drawable resource id, screen text, toasts, played tones, stored preferences and the call log.
 * After each test the SIP service is hung up, so no call outlives its test.
 */
@RunWith(RobolectricTestRunner.class)
public class InCallTest {
    /**
     * The same number is dialled, logged and looked up in contacts.
     */
    static final String NUMBER = "02071234567";
    final Application app = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    CallLandingActivity screen;

    @Before
    public void signUp() throws Exception {
        // nanoTime makes each test's address unique, so sign-ups do not collide.
        AppRun.signUp("incall" + System.nanoTime() + "@example.com");
    }

    void dial() {
        MainActivity.instance.onCall(NUMBER);
        // follow returns the activity that the main screen started.
        screen = (CallLandingActivity) AppRun.follow(MainActivity.instance);
        AppRun.waitFor(() -> "connected".equals(text(R.id.call_status)));
        // The window manager shows the window on a device; the timer ticks only while it is shown.
        screen.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
    }

    @After
    public void hangUp() {
        AppConfig.sipService.hangup();
    }

    String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    View button(String word) {
        ArrayList<View> found = new ArrayList<>();
        // Views match when their text contains the word, ignoring case; with no match, get(0)
        // throws.
        screen.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    void click(int id, int icon) {
        ImageButton button = screen.findViewById(id);
        button.performClick();
        // The icon swap is checked by the resource the button's drawable was created from.
        assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    <T extends View> T inDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    void idle(int millis) {
        // Advances the main looper clock and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void callConnectsCountsNumberAndTimerRuns() {
        dial();
        assertTrue(ShadowToast.showedToast("connecting..."));
        assertEquals(NUMBER, text(R.id.caller_number));
        // One dial adds exactly one entry for the number.
        assertEquals(1, new CallLogHelper(app).getCallCount(NUMBER));
        idle(2500);
        // At 2500 ms the timer shows whole seconds, 00:02.
        assertEquals("00:02", text(R.id.call_Timer));
    }

    @Test
    public void contactNameAndPhotoShown() throws Exception {
        // Registered under the contacts authority, so the screen's lookup reaches this provider.
        ContactsTestProvider contacts = Robolectric.setupContentProvider(ContactsTestProvider.class, "com.android.contacts");
        File photo = File.createTempFile("photo", ".png");
        ImageIO.write(new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB), "png", photo);
        // add is private, so it is invoked by reflection.
        var add = ContactsTestProvider.class.getDeclaredMethod("add", long.class, String.class, String.class, File.class);
        add.setAccessible(true);
        add.invoke(contacts, 7L, "Ada Lovelace", NUMBER, photo);
        dial();
        assertEquals("Ada Lovelace", text(R.id.caller_name));
        ImageView image = screen.findViewById(R.id.contact_image);
        // The 800-pixel photo is shown scaled to 400 pixels wide.
        assertEquals(400, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void muteSpeakerAndBluetoothSwitch() {
        dial();
        // Each click toggles the state, and the icon follows it.
        click(R.id.call_mute, R.drawable.ic_mic_disable);
        assertTrue(screen.muted);
        click(R.id.call_mute, R.drawable.ic_mic);
        assertFalse(screen.muted);
        click(R.id.call_loud, R.drawable.ic_speaker);
        assertTrue(AppConfig.audioManager.isSpeakerphoneOn());
        click(R.id.call_loud, R.drawable.ic_speaker_normal);
        assertFalse(AppConfig.audioManager.isSpeakerphoneOn());
        click(R.id.call_bluetooth, R.drawable.ic_bluetooth);
        // No headset is connected, so the switch only shows this toast.
        assertEquals("Bluetooth Headset Not Connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keypadSlidesInTypesWithTonesAndHides() {
        dial();
        View pad = screen.findViewById(R.id.Num_layout);
        click(R.id.call_keypad, R.drawable.ic_keypad_on);
        assertEquals(View.VISIBLE, pad.getVisibility());
        // Keys 1, *, 0 and # are pressed in order.
        for (int key : new int[] {R.id.num_one, R.id.num_star, R.id.num_zero, R.id.num_hash}) {
            screen.findViewById(key).performClick();
        }
        assertEquals("1*0#", text(R.id.dailedNumber));
        // * plays TONE_DTMF_S and # plays TONE_DTMF_P.
        assertEquals(List.of(ToneGenerator.TONE_DTMF_1, ToneGenerator.TONE_DTMF_S, ToneGenerator.TONE_DTMF_0, ToneGenerator.TONE_DTMF_P),
                ShadowToneGenerator.getPlayedTones().stream().map(t -> t.type()).collect(Collectors.toList()));
        button("Hide keypad").performClick();
        // Hiding makes the pad INVISIBLE, not GONE, and resets the keypad icon.
        assertEquals(View.INVISIBLE, pad.getVisibility());
        assertEquals(R.drawable.ic_keypad, shadowOf(((ImageButton) screen.findViewById(R.id.call_keypad)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void volumeBoosterDialogShowsAndStoresSettings() {
        // Volumes are stored as strings, which the dialog turns into seek bar progress.
        prefs.edit().putString(AppConfig.micVolumeKey, "250").putString(AppConfig.spkVolumeKey, "700").commit();
        dial();
        button("Volume").performClick();
        CheckBox mic = inDialog(R.id.checkbox_MicBooster);
        CheckBox spk = inDialog(R.id.checkbox_SpkBooster);
        SeekBar micBar = inDialog(R.id.seek_volume);
        assertEquals(250, micBar.getProgress());
        // Both boosters start off, so the bar is disabled even though its progress is loaded.
        assertFalse(mic.isChecked() || spk.isChecked() || micBar.isEnabled());
        mic.performClick();
        spk.performClick();
        // Ticking a box stores its flag at once.
        assertTrue(prefs.getBoolean(AppConfig.micBoosterKey, false) && prefs.getBoolean(AppConfig.speakerVolumeEnabledKey, false));
        micBar.setProgress(400);
        // The value is saved when tracking stops, so the listener is called as a finished drag
        // would call it.
        shadowOf(micBar).getOnSeekBarChangeListener().onStopTrackingTouch(micBar);
        assertEquals("400", prefs.getString(AppConfig.micVolumeKey, null));
        ShadowDialog.getLatestDialog().dismiss();

        // Reopening shows what was stored: both bars enabled with 700 and 400.
        button("Volume").performClick();
        SeekBar spkBar = inDialog(R.id.seek_spk_volume);
        micBar = inDialog(R.id.seek_volume);
        assertEquals(700, spkBar.getProgress());
        assertEquals(400, micBar.getProgress());
        assertTrue(micBar.isEnabled() && spkBar.isEnabled());
        assertTrue(((CheckBox) inDialog(R.id.checkbox_MicBooster)).isChecked() && ((CheckBox) inDialog(R.id.checkbox_SpkBooster)).isChecked());
    }

    @Test
    public void endCallHangsUpLogsReleasesAndCloses() {
        dial();
        // The started ProximityService intent is found and run through a controller, so its wake
        // lock can be observed.
        Intent proximity = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(ProximityService.class.getName())).findFirst().get();
        ServiceController<ProximityService> service = Robolectric.buildService(ProximityService.class, proximity).create();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // The speaker is turned on so that ending the call can be seen turning it off.
        screen.findViewById(R.id.call_loud).performClick();
        // 2.5 s of call time is logged as 00:02.
        idle(2500);

        button("End call").performClick();
        // Zero means no active call is left.
        assertEquals(0, AppConfig.sipService.isActiveCall());
        assertFalse(AppConfig.audioManager.isSpeakerphoneOn());
        assertTrue(screen.isFinishing());
        assertEquals(ProximityService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Destroying the service releases its wake lock.
        service.destroy();
        assertFalse(lock.isHeld());
        CallLogHelper log = new CallLogHelper(app);
        Cursor row = log.open().query("select contact_id, totalTime from child_contacts_log");
        assertTrue(row.moveToFirst());
        assertEquals(NUMBER, row.getString(0));
        assertEquals("00:02", row.getString(1));
    }

    @Test
    public void farEndHangupClearsCall() {
        dial();
        // The engine reports the far end's hang-up this way.
        app.sendBroadcast(new Intent(SipEngineService.ACTION_SIP_STATUS).setPackage(app.getPackageName())
                .putExtra("from", "CALL").putExtra("callStatus", 6));
        // Idling for zero delivers the pending broadcast on the main looper.
        idle(0);
        assertEquals("Call Cleared", text(R.id.call_status));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backKeyHeldWhileCallActive() {
        dial();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key does not finish the screen while a call is active.
        assertFalse(screen.isFinishing());
    }
}
