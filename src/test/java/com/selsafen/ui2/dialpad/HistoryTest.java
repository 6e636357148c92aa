/*
 * Checks the call history tab against a call log database that is filled before sign-up.
 * master_contacts_log gets 24 unknown numbers plus Anna Bell, and child_contacts_log gets her six
 * calls plus one call without a duration. Anna Bell is also a contact with a photo, and the
 * default time zone is set to UTC so that formatted times are fixed. After setUp, history holds
 * the fragment from AppConfig.callHistoryFragment with its list loaded. Tests then cover paging,
 * the per-number dialog, clearing and the rebuild after a call.
 */
package com.selsafen.ui2.dialpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.AppRun;
import com.selsafen.calllog.CallLogHelper;
import com.selsafen.ui2.CallLandingActivity;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.ui2.model.CallLogEntry;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ContactsTestProvider;

/** The call history tab over the app's call log. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	static final long T = 1709649000000L; // 2024-03-05 02:30 PM UTC
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	final CallLogHelper log = new CallLogHelper(RuntimeEnvironment.getApplication());
	MainActivity main;
	CallHistoryFragment history;

	/**
	 * Takes alternating column names and values, and stores every value as its String.valueOf
	 * text. An odd number of arguments throws ArrayIndexOutOfBoundsException.
	 */
	void row(String table, Object... pairs) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		log.insert(table, values);
	}

	@Before
	public void setUp() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		File photo = folder.newFile("anna.png");
		ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "png", photo);
		Robolectric.setupContentProvider(ContactsTestProvider.class, "com.android.contacts")
				.add(1, "Anna Bell", "+441111", photo);
		log.open();
		// Adds contact_id values 1001 to 1024, all with the same lastCalledTime T.
		for (int i = 1; i <= 24; i++)
			row("master_contacts_log", "contact_id", 1000 + i, "flag", 1, "noOfTimes", 1, "contactName", "Unknown", "lastCalledTime", T);
		row("master_contacts_log", "contact_id", "+441111", "flag", 1, "noOfTimes", 3, "contactName", "Anna Bell", "lastCalledTime", T);
		// Adds Anna's calls at T, T minus one minute, and so on back to T minus five minutes, with
		// durations 0:00 to 0:05.
		for (int i = 0; i < 6; i++)
			row("child_contacts_log", "contact_id", "+441111", "time", T - i * 60000, "totalTime", "0:0" + i);
		row("child_contacts_log", "contact_id", 1024, "time", T); // a call without a recorded duration
		// Closes the test's own connection before the app starts; count() opens it again through
		// log.open().
		log.helper.close();
		main = (MainActivity) AppRun.signUp("history@example.com");
		((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(2).performClick();
		history = AppConfig.callHistoryFragment;
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	int count(String table) {
		// The table name is concatenated into the SQL, so only the fixed table names are passed
		// here.
		Cursor cursor = log.open().query("select count(*) from " + table);
		cursor.moveToFirst();
		return cursor.getInt(0);
	}

	@Test
	public void rowsShowNameCountDurationTimeAndPageToTheEnd() {
		ListView list = history.listView;
		// Anna Bell's row comes first. Its name line holds her noOfTimes in brackets and, after a
		// tab, the duration of her latest call, 0:00. Its number line holds the number and time T.
		assertEquals("Anna Bell(3)\t0:00", text(list.getChildAt(0), R.id.name));
		assertEquals("+441111\t2024-03-05 02:30 PM", text(list.getChildAt(0), R.id.number));
		// the contact's photo, not its letter tile
		Bitmap photo = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.caller_image)).getDrawable()).getBitmap();
		// The picture must come from the contacts provider's photo URI, not from a letter tile.
		assertTrue(shadowOf(photo).getDescription().startsWith("Bitmap for content://com.android.contacts/photo/"));
		// Row 1 is 1024, the last unknown number inserted. With equal times the newest row comes
		// first, and its call without a duration shows as 0:0.
		assertEquals("Unknown\t0:0", text(list.getChildAt(1), R.id.name));
		// The list starts with 10 rows. Scrolling to the end loads 10 more, then only the 5 that
		// are left of 25, and a further scroll adds nothing.
		assertEquals(10, list.getCount());
		for (int expected : new int[]{20, 25, 25}) {
			list.setSelection(list.getCount() - 1);
			idle();
			assertEquals(expected, list.getCount());
		}
		// Position 24 holds 1001, the first row inserted, so the full list is in reverse insertion
		// order.
		assertEquals("1001", ((CallLogEntry) list.getItemAtPosition(24)).phoneNumber);
		// the pager rebuilds the page's view on the same fragment: the rows are read once again
		main.getFragmentManager().beginTransaction().detach(history).commitNow();
		main.getFragmentManager().beginTransaction().attach(history).commitNow();
		idle();
		// After the detach and attach, only the first page of 10 is shown again, not the 25 rows
		// paged in before.
		assertEquals(10, history.listView.getCount());
	}

	@Test
	public void rowTapShowsLastFiveCalls() {
		ListView list = history.listView;
		// Tapping Anna's row opens a dialog titled with her name. It lists only 5 of her 6 calls,
		// newest first, so item 4 has 0:04 and the 0:05 call is left out.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Anna Bell", shadowOf(dialog).getTitle());
		ListView calls = dialog.findViewById(R.id.childlog_list_view);
		idle();
		assertEquals(5, calls.getCount());
		assertEquals("+441111", text(calls.getChildAt(0), R.id.callNumber));
		assertEquals("0:00\t2024-03-05 02:30 PM", text(calls.getChildAt(0), R.id.callTime));
		assertEquals("0:04", ((CallLogEntry) calls.getItemAtPosition(4)).totalTime);
		// In 1024's dialog, the call stored without totalTime shows 0:0 as its duration.
		list.performItemClick(list.getChildAt(1), 1, 0);
		ListView unknown = ShadowDialog.getLatestDialog().findViewById(R.id.childlog_list_view);
		idle();
		assertEquals("0:0\t2024-03-05 02:30 PM", text(unknown.getChildAt(0), R.id.callTime));
	}

	@Test
	public void menuClearEmptiesBothTablesAndList() {
		// Clearing must empty the list at once and delete every row from both tables.
		shadowOf(main).clickMenuItem(R.id.action_clear);
		assertEquals(0, history.listView.getCount());
		assertEquals(0, count("master_contacts_log"));
		assertEquals(0, count("child_contacts_log"));
	}

	@Test
	public void callButtonCallsAndTabIsRebuiltAfterTheCall() {
		// The row's call button dials Anna's number. The test then drives CallLandingActivity
		// until its call_status reads connected, ends the call and destroys the screen.
		history.listView.getChildAt(0).findViewById(R.id.calling_image).performClick();
		assertEquals("+441111", AppConfig.dialedNumber);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(CallLandingActivity.class.getName(), call.getComponent().getClassName());
		ActivityController<CallLandingActivity> screen = Robolectric.buildActivity(CallLandingActivity.class, call).setup();
		AppRun.waitFor(() -> "connected".equals(text(screen.get().getWindow().getDecorView(), R.id.call_status)));
		screen.get().onCallEnd(null);
		screen.pause().stop().destroy();
		// The tab must have been rebuilt with a new fragment. Its first row counts the new call,
		// giving 4 with duration 00:00, and the list must be visible.
		assertNotSame(history, AppConfig.callHistoryFragment);
		ListView list = AppConfig.callHistoryFragment.listView;
		idle();
		assertEquals("Anna Bell(4)\t00:00", text(list.getChildAt(0), R.id.name));
		assertTrue(list.isShown());
	}
}
