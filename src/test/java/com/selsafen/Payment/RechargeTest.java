/*
 * Robolectric tests that sign up a fresh user against ProviderServer and open the recharge screen
 * from the navigation drawer. They then go through choosing a plan, entering card details and
 * paying. Each test starts from openFromDrawer, which waits until three plans and a zero balance
 * are shown. Helpers pick the second plan, open the card screen and fill it in. The gateway
 * declines by default. One test turns approval on, and the After step resets it because the
 * setting is made through a static call and would otherwise outlast that test.
 */
package com.selsafen.Payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.AppRun;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.WebApi;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ProviderServer;

/** The recharge screen from the drawer, then card payment against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * FIELDS and VALUES are parallel: each value is typed into the field with the same index.
     */
    private static final int[] FIELDS = {R.id.firstNameEditText, R.id.lastNameEditText, R.id.addressEditText,
            R.id.cityEditText, R.id.stateEditText, R.id.countryCodeEditText, R.id.zipEditText,
            R.id.cardNumberEditText, R.id.cvcEditText};
    private static final String[] VALUES = {"Ada", "Lovelace", "1 Main St", "Leeds", "Yorkshire", "GB", "LS1 1AA",
            "4111111111111111", "123"};
    private RechargeAccount recharge;

    @Before
    public void openFromDrawer() throws Exception {
        AppRun.startServer();
        // nanoTime makes the address unique, so each test gets its own account, starting from a
        // zero balance.
        Activity main = AppRun.signUp("payer" + System.nanoTime() + "@example.com");
        MainActivity.drawerLayout.openDrawer(Gravity.START);
        press(main, main.getString(R.string.nav_myaccount));
        // The drawer item starts RechargeAccount, which follow launches.
        recharge = (RechargeAccount) AppRun.follow(main);
        // Plans and balance arrive from the server through background work, so setup waits until
        // both are shown.
        AppRun.waitFor(() -> grid().getChildCount() == 3 && "£0.00".equals(text(recharge, R.id.recharge_balance)));
        // The recharge screen's wait dialog must be closed once the plans and balance are shown.
        assertFalse(recharge.progressDialog.isShowing());
    }

    @After
    public void declineAgain() {
        ProviderServer.setGatewayApproval(false);
    }

    private GridLayout grid() {
        return (GridLayout) recharge.findViewById(R.id.recharge_detail_table);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void press(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text contains the label, ignoring case. It throws
        // IndexOutOfBoundsException if no view matches.
        found.get(0).performClick();
    }

    private static View marker(View tile) {
        // The tile's first child is the selection marker checked in
        // plansFromServerHighlightAndBuy.
        return ((ViewGroup) tile).getChildAt(0);
    }

    /** Picks the second plan (10) and buys it: the card screen. */
    private GetCardDetails cardScreen() {
        grid().getChildAt(1).performClick();
        press(recharge, "Buy");
        return (GetCardDetails) AppRun.follow(recharge);
    }

    private static void fill(GetCardDetails card, String expiry) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) card.findViewById(FIELDS[i])).setText(VALUES[i]);
        }
        ((EditText) card.findViewById(R.id.expiryEditText)).setText(expiry);
    }

    private static String thisMonth() {
        Calendar now = Calendar.getInstance();
        // Two-digit month followed by the four-digit year with no separator, the way
        // cardChecksAndExpiryFormat types expiry digits. The current month is used so the card
        // counts as not yet expired.
        return String.format("%02d%d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
    }

    private static void pay(GetCardDetails card) {
        fill(card, thisMonth());
        press(card, "Pay");
    }

    @Test
    public void plansFromServerHighlightAndBuy() {
        // Child 1 of the grid is the second plan tile, and its second child holds the plan name.
        TextView name = (TextView) ((ViewGroup) grid().getChildAt(1)).getChildAt(1);
        assertEquals("Top-up 10", name.getText().toString());
        press(recharge, "Buy");
        // Buy with no plan chosen only shows a toast and starts nothing.
        assertEquals("Please select anyone plan to proceed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());

        // Choosing tile 0 and then tile 1 must leave only tile 1 marked, so a new choice clears
        // the old marker.
        grid().getChildAt(0).performClick();
        grid().getChildAt(1).performClick();
        for (int i = 0; i < 3; i++) {
            assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE, marker(grid().getChildAt(i)).getVisibility());
        }
        press(recharge, "Buy");
        // Buying finishes the recharge screen as it opens the card screen.
        assertTrue(recharge.isFinishing());
        assertTrue(AppRun.follow(recharge) instanceof GetCardDetails);
    }

    @Test
    public void cardChecksAndExpiryFormat() {
        GetCardDetails card = cardScreen();
        // The checks run in field order, so an empty form stops at the first name.
        press(card, "Pay");
        assertEquals("Please Enter Firstname !", ShadowToast.getTextOfLatestToast());

        // Typing "1" shows the mask with that digit filled in, and submitting it fails the expiry
        // check. That message has two spaces before "expirydate", unlike the later one.
        fill(card, "1");
        assertEquals("1M/YYYY", text(card, R.id.expiryEditText));
        press(card, "Pay");
        assertEquals("Please Enter valid  expirydate !", ShadowToast.getTextOfLatestToast());

        // Month 13 is shown as 12, so the month is capped at 12 as it is typed.
        fill(card, "132030");
        assertEquals("12/2030", text(card, R.id.expiryEditText));
        fill(card, "012020");
        assertEquals("01/2020", text(card, R.id.expiryEditText));
        // A past expiry gives the single-space message. The recharge screen's dialog stays the
        // latest one, so the card screen opened no payment dialog.
        press(card, "Pay");
        assertEquals("Please Enter valid expirydate !", ShadowToast.getTextOfLatestToast());
        assertEquals(recharge.progressDialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void declinedChargeShowsGatewayMessageAndCancelsFund() throws Exception {
        // A thread-safe list, because the recorder's handler thread adds to it while the test
        // thread reads it.
        List<String> cancels = new CopyOnWriteArrayList<>();
        // A local server on a free loopback port replaces the cancel-fund address, so the test can
        // read the request body the app sends there.
        HttpServer recorder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        recorder.createContext("/", exchange -> {
            cancels.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] body = "{\"code\":\"200\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        recorder.start();
        AppConfig.cancelFundUrl = "http://" + recorder.getAddress().getHostString() + ":" + recorder.getAddress().getPort() + "/";
        try {
            GetCardDetails card = cardScreen();
            pay(card);
            AppRun.waitFor(() -> "This transaction has been declined.".equals(ShadowToast.getTextOfLatestToast()));
            // A declined charge must send exactly one cancel request.
            AppRun.waitFor(() -> cancels.size() == 1);
            String user = PreferenceManager.getDefaultSharedPreferences(card).getString(AppConfig.usernameKey, null);
            // The body must carry the stored user name followed by the fund id.
            assertTrue(cancels.get(0), cancels.get(0).contains("username=" + user + "&id="));
            assertFalse(PaymentProcessor.progressDialog.isShowing());
            assertTrue(card.isFinishing());
            assertTrue(AppRun.follow(card) instanceof RechargeAccount);
            // The server-side balance is unchanged after a decline.
            assertEquals("£0.00", WebApi.fetchBalance());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the port open.
            recorder.stop(0);
        }
    }

    @Test
    public void approvedChargeConfirmsFundAndRefreshesBalance() {
        // declineAgain resets this after the test.
        ProviderServer.setGatewayApproval(true);
        GetCardDetails card = cardScreen();
        pay(card);
        AppRun.waitFor(() -> "Payment processed successfully !".equals(ShadowToast.getTextOfLatestToast()));
        // After success the card screen opens the recharge screen again, and its balance must show
        // the plan's 10.
        RechargeAccount again = (RechargeAccount) AppRun.follow(card);
        AppRun.waitFor(() -> "£10.00".equals(text(again, R.id.recharge_balance)));
        assertEquals("£10.00", WebApi.fetchBalance());
    }

    @Test
    public void refusedFundIdStopsBeforeTheGateway() {
        GetCardDetails card = cardScreen();
        // A user name the server does not know makes it refuse the fund id. The payment then stops
        // with the server-connection message before reaching the gateway, and the card screen
        // stays open.
        PreferenceManager.getDefaultSharedPreferences(card).edit().putString(AppConfig.usernameKey, "nobody").commit();
        pay(card);
        AppRun.waitFor(() -> "Please try after sometime. Problem with the server connection".equals(ShadowToast.getTextOfLatestToast())
                && !PaymentProcessor.progressDialog.isShowing());
        assertFalse(card.isFinishing());
    }
}
