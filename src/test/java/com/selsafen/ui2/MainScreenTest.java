/*
 * Checks MainActivity right after a fresh email sign-up through AppRun.signUp. It covers the
 * registration status on the dialpad, the number-editing keys, redial, the balance display, the
 * navigation drawer, tabs, saved colours and the exit dialog. Dialpad views are looked up through
 * AppConfig.dialpadView, not through the activity. started() consumes the next started activity,
 * so successive calls check launches one by one in order.
 */
package com.selsafen.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Process;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.AppRun;
import com.selsafen.Payment.RechargeAccount;
import com.selsafen.calllog.CallLogHelper;
import com.selsafen.profile.UserProfile;
import com.selsafen.ui2.generic.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A unique email gives each test a newly signed-up account.
        main = (MainActivity) AppRun.signUp("main" + System.nanoTime() + "@example.com");
    }

    private View view(int id) {
        return AppConfig.dialpadView.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int statusIcon() {
        // Identifies the status icon by the resource id its drawable was created from, as recorded
        // by Robolectric's shadow, so R.drawable.online and R.drawable.disconnect can be told
        // apart.
        return shadowOf(((ImageView) view(R.id.status_icon)).getDrawable()).getCreatedFromResId();
    }

    private String started() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void registrationShowsOnDialpadAndRefusalTurnsIcon() {
        AppRun.waitFor(() -> text(R.id.statusTxt).equals("Registered"));
        assertEquals(R.drawable.online, statusIcon());
        // Registering credentials the server does not accept must set AppConfig.disconnected,
        // switch the icon, and put the latest toast's text in the status line.
        UserProfile stranger = new UserProfile();
        stranger.userName = "stranger";
        stranger.password = "wrong";
        AppConfig.sipService.registerAccount(stranger);
        AppRun.waitFor(() -> AppConfig.disconnected);
        assertEquals(R.drawable.disconnect, statusIcon());
        assertEquals(ShadowToast.getTextOfLatestToast(), text(R.id.statusTxt));
    }

    @Test
    public void keysDeleteAndLongPressesEditTheNumber() {
        EditText field = (EditText) view(R.id.dailedNumber);
        view(R.id.num_one).performClick();
        view(R.id.num_two).performClick();
        view(R.id.num_three).performClick();
        // Keys insert at the cursor. After 1, 2, 3 the cursor is moved to 1, so 9 goes in after
        // the 1, giving 1923 with the cursor at 2.
        field.setSelection(1);
        view(R.id.num_nine).performClick();
        assertEquals("1923", field.getText().toString());
        assertEquals(2, field.getSelectionStart());
        // Delete removes the character before the cursor, the 9, and the cursor falls back to 1.
        view(R.id.backDelete).performClick();
        assertEquals("123", field.getText().toString());
        assertEquals(1, field.getSelectionStart());
        // With 0 to 2 selected, delete removes the selected "12" and leaves "3" with the cursor at
        // 0.
        field.setSelection(0, 2);
        view(R.id.backDelete).performClick();
        assertEquals("3", field.getText().toString());
        // With the cursor at 0 there is nothing before it, so delete leaves "3" unchanged.
        view(R.id.backDelete).performClick();
        assertEquals("3", field.getText().toString());
        // Both long presses must report handled. A long press on 0 inserts + at the cursor, giving
        // "+3", and a long press on delete clears the whole field.
        assertTrue(view(R.id.num_zero).performLongClick());
        assertEquals("+3", field.getText().toString());
        assertTrue(view(R.id.backDelete).performLongClick());
        assertEquals("", field.getText().toString());
        String full = "1234567890123456789012345678901234567890";
        field.setText(full);
        // The hash key adds nothing to a 40-character number.
        view(R.id.num_hash).performClick();
        assertEquals(full, field.getText().toString());
    }

    @Test
    public void dialRecallsLastNumberThenOpensCallScreen() {
        // Writes one row to the app's master_contacts_log. The first dial press with an empty
        // field only copies that row's contact_id into the field. The second press starts
        // CallLandingActivity with the number in AppConfig.dialedNumber.
        CallLogHelper log = new CallLogHelper(main);
        ContentValues row = new ContentValues();
        row.put("contact_id", "5551234");
        log.open();
        log.insert("master_contacts_log", row);
        view(R.id.phone_dial).performClick();
        assertEquals("5551234", text(R.id.dailedNumber));
        assertNull(shadowOf(main).getNextStartedActivity());
        view(R.id.phone_dial).performClick();
        assertEquals(CallLandingActivity.class.getName(), started());
        assertEquals("5551234", AppConfig.dialedNumber);
    }

    @Test
    public void balanceShownOnDialpadAndDrawerElsePoundColon() {
        TextView header = (TextView) main.findViewById(R.id.balance_amount_navigation);
        // The drawer header fills in later, so the test waits for it. Both places then show the
        // new account's balance as a pound sign followed by two decimals.
        AppRun.waitFor(() -> header.length() > 0);
        assertEquals("\u00a30.00", text(R.id.balanceTxt));
        assertEquals("\u00a30.00", header.getText().toString());
        // After the stored username is replaced by "unknown", refreshBalance must show only a
        // pound sign and a colon in both places.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString(AppConfig.usernameKey, "unknown").commit();
        main.statusScreen.refreshBalance();
        AppRun.waitFor(() -> header.getText().toString().equals("\u00a3:"));
        assertEquals("\u00a3:", text(R.id.balanceTxt));
    }

    private void tap(int item) {
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        MainActivity.drawerLayout.openDrawer(Gravity.START);
        // Child 0 is skipped because inflateHeaderView puts the header view there; the menu rows
        // follow as TextViews. The row whose text equals the item's title gets clicked, and every
        // tap must leave the drawer closed.
        for (int i = 1; i < nav.getChildCount(); i++) {
            TextView row = (TextView) nav.getChildAt(i);
            if (row.getText().equals(nav.getMenu().findItem(item).getTitle())) {
                row.performClick();
            }
        }
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void drawerOpensScreensAndSignsOutOnlyWithoutCall() {
        tap(R.id.nav_about);
        assertEquals(AboutActivity.class.getName(), started());
        tap(R.id.nav_myaccount);
        assertEquals(RechargeAccount.class.getName(), started());
        tap(R.id.nav_color_settings);
        assertEquals(ColorChooserActivity.class.getName(), started());
        tap(R.id.nav_settings);
        assertEquals(SettingsPreferenceActivity.class.getName(), started());
        // While a call is in progress, sign out starts nothing.
        AppConfig.sipService.makeCall("5551234", main);
        tap(R.id.nav_signout);
        assertNull(shadowOf(main).getNextStartedActivity());
        // After hangup, sign out returns to StartActivity, finishes MainActivity and stores
        // auto-login as false. Because getBoolean defaults to true, a missing key would also fail
        // the check.
        AppConfig.sipService.hangup();
        tap(R.id.nav_signout);
        assertEquals(StartActivity.class.getName(), started());
        assertTrue(main.isFinishing());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean(AppConfig.autoLoginKey, true));
    }

    @Test
    public void tabsSwitchPages() {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // Opening page 2 hides the dialpad, and going back to page 0 shows it again.
        tabs.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        assertFalse(AppConfig.dialpadView.isShown());
        tabs.getChildAt(0).performClick();
        assertTrue(AppConfig.dialpadView.isShown());
    }

    private int colour(View v) {
        // Only views whose background is a plain ColorDrawable work here; any other background
        // throws ClassCastException.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void savedColoursApplyWhenShownAgain() {
        // Four colours are written and onResume is called directly, as when the screen is shown
        // again. The test waits on the call button's colour and then expects the other three views
        // to have theirs as well.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putInt(AppConfig.actionBarColorKey, 0xFF112233)
                .putInt(AppConfig.menuHeaderColorKey, 0xFF223344).putInt(AppConfig.callButtonColorKey, 0xFF334455)
                .putInt(AppConfig.dialPadColorKey, 0xFF445566).commit();
        main.onResume();
        AppRun.waitFor(() -> colour(view(R.id.phone_dial)) == 0xFF334455);
        assertEquals(0xFF445566, colour(view(R.id.Num_layout)));
        assertEquals(0xFF112233, colour(main.findViewById(R.id.toolbar)));
        assertEquals(0xFF223344, colour(main.findViewById(R.id.nav_header)));
    }

    @Test
    public void backAsksAndYesRestoresAudioAndEnds() {
        AudioManager audio = MainActivity.appContext.getSystemService(AudioManager.class);
        // The mode is set first so the test can see that confirming the exit dialog restores
        // MODE_NORMAL. Confirming must also finish the activity and kill the app's own process,
        // which ShadowProcess only records.
        audio.setMode(AudioManager.MODE_IN_COMMUNICATION);
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(main::isFinishing);
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
