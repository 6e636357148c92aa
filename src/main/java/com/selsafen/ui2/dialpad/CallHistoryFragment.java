/*
 * Shows the app's stored call history as a paged list, reading grouped rows from
 * master_contacts_log and per-call rows from child_contacts_log. onCreateView resets the list,
 * loads the first page of ten, counts all master rows and then attaches click and scroll
 * listeners. The scroll listener calls loadCallLogs with a growing offset, which appends to
 * callLogs, and a row click calls showChildLogs, which opens a dialog with that contact's five
 * latest calls. The menu's clear action empties both tables and the list. selectedEntry, offset,
 * totalCount and the adapters are package fields shared with those listeners.
 */
package com.selsafen.ui2.dialpad;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dialer.callcom.app.R;
import com.selsafen.calllog.CallLogHelper;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.adapter.CallLogAdapter;
import com.selsafen.ui2.adapter.ChildCallLogAdapter;
import com.selsafen.ui2.adapter.MainPagerAdapter;
import com.selsafen.ui2.callback.OnContactsInteractionListener;
import com.selsafen.ui2.callback.Refreshable;
import com.selsafen.ui2.model.CallLogEntry;
import com.selsafen.ui2.generic.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class CallHistoryFragment extends Fragment implements Refreshable {
	// Creating UI Components
	ListView listView;
	/**
	 * Rebuilt on every showChildLogs call from the new dialog's layout.
	 */
	ListView childListView;

	//Creating database object
	CallLogHelper database;

	//Creating variables
	CallLogAdapter logAdapter;
	/**
	 * Replaced with an adapter over childLogs each time a dialog opens.
	 */
	ChildCallLogAdapter childLogAdapter;
	String accountName;

	//Creating Callbacks
	private OnContactsInteractionListener listener;

	//Storing calllog and childlogs
	private final ArrayList callLogs = new ArrayList<CallLogEntry>();
	/**
	 * Cleared and refilled on each showChildLogs call, so only one contact's calls are held at a
	 * time.
	 */
	private final ArrayList childLogs = new ArrayList<CallLogEntry>();

	//Setting defaults
	CallLogEntry selectedEntry = null;
	/**
	 * Row offset of the most recently loaded page; the scroll listener advances it by pageSize.
	 */
	long offset = 0;
	/**
	 * Rows per page, used as the query's LIMIT.
	 */
	long pageSize = 10;
	/**
	 * Paging stops once the list holds more than this many rows, so at most 40 rows load.
	 */
	int loadThreshold = 30;
	/**
	 * Count of all master rows, set in onCreateView; paging stops once the list holds this many.
	 */
	int totalCount = 0;

	@Override
	public final void refresh() {
		// As a Refreshable page, the pager reports it as changed and rebuilds it, so onCreateView
		// reloads the first page.
		MainPagerAdapter.instance.notifyDataSetChanged();
	}

	/**
	 * Appends one entry per cursor row to callLogs; a row that fails to read is skipped, and the
	 * cursor is closed in every case. selectedEntry is reused as scratch, so afterwards it holds
	 * the last row read.
	 */
	private void readCallLogs(final Cursor cursor) {
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						try {
							//Creating instance of CallLogEntry
							selectedEntry = new CallLogEntry();

							//Setting data to object
							selectedEntry.phoneNumber = cursor.getString(cursor.getColumnIndex("contact_id"));
							// Flag and call count are kept as strings; the row adapter compares
							// callCount with "1".
							selectedEntry.flag = cursor.getInt(cursor.getColumnIndex("flag")) + "";
							selectedEntry.callCount = cursor.getInt(cursor.getColumnIndex("noOfTimes"))+ "";
							selectedEntry.contactName = cursor.getString(cursor.getColumnIndex("contactName"));
							selectedEntry.totalTime = cursor.getString(cursor.getColumnIndex("totalTime"));
							//Converting logged time into date format
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
							selectedEntry.time = df.format(new Date(cursor.getLong(cursor.getColumnIndex("lastCalledTime"))));

							//Adding data to arraylist
							callLogs.add(selectedEntry);
						} catch (final Exception ex) {
							ex.printStackTrace();
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (final SQLiteException e) {
			if (AppConfig.debugLogging) Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	public final void loadCallLogs(final long offset) {
		// Master rows come newest _id first, one page at a time, and totalTime is taken from the
		// contact's latest child row; an offset of 20 returns rows 21 to 30.
		this.database.lastQuery = "select m.* , ( select c.totalTime from child_contacts_log c " +
				"where c.contact_id = m.contact_id ORDER BY time DESC LIMIT 1 ) as totalTime from master_contacts_log m " +
				"ORDER BY _id DESC LIMIT " + pageSize +
				" OFFSET " + offset;
		// The database is opened before each query.
		this.database.open();
		Cursor cursor = this.database.query(this.database.lastQuery);

		// Only appends; callers must notify the adapter, as the scroll listener does.
		readCallLogs(cursor);
	}

	public final void showChildLogs(final String mPhoneNo) {
		//Refresh child logs arraylist
		childLogs.clear();

		// The number is quoted by sqlEscapeString, so a quote inside it cannot end the literal;
		// only the five latest calls are fetched, with the name taken from the master table.
		this.database.lastQuery = "select cl.*, (select ml.contactName from master_contacts_log ml where ml.contact_id = " +
				"cl.contact_id ) as contactName from child_contacts_log cl where contact_id=" +
				DatabaseUtils.sqlEscapeString(String.valueOf(mPhoneNo)) + " ORDER BY time DESC LIMIT 5";
		this.database.open();
		Cursor cursor = this.database.query(this.database.lastQuery);
		try {
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						try {
							//Creating instance of CallLogEntry
							selectedEntry = new CallLogEntry();

							//Setting data to object
							selectedEntry.phoneNumber = cursor.getString(cursor.getColumnIndex("contact_id"));
							selectedEntry.contactName = cursor.getString(cursor.getColumnIndex("contactName"));
							selectedEntry.totalTime = cursor.getString(cursor.getColumnIndex("totalTime"));

							//Converting logged time into date format
							SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
							selectedEntry.time = df.format(new Date(cursor.getLong(cursor.getColumnIndex("time"))));

							//Adding data to arraylist
							childLogs.add(selectedEntry);

						} catch (final Exception ex) {
							// A bad row is skipped and logged only when debug logging is on.
							if (AppConfig.debugLogging) Log.e(this.getClass().getSimpleName(), ex.getMessage(), ex);
						}
					} while (cursor.moveToNext());
				}
			}
		} catch (final SQLiteException e) {
			if (AppConfig.debugLogging) Log.e(this.getClass().getSimpleName(), e.getMessage(), e);
		} finally {
			if (cursor != null) cursor.close();
		}

		// Displaying Child Logs in popup
		//Creating dialog
		Dialog dialog = new Dialog(MainActivity.instance, R.style.DialogStyle);
		dialog.setContentView(R.layout.activity_childlog_list);

		//Creating listview object
		childListView = (ListView) dialog.findViewById(R.id.childlog_list_view);
		childListView.setDivider(new ColorDrawable(MainActivity.instance.getApplicationContext().
				getResources().getColor(R.color.barLightColor)));
		childListView.setDividerHeight(1);

		//Setting adapter to display data on dialog
		childLogAdapter = new ChildCallLogAdapter(MainActivity.instance, this.childLogs);
		childListView.setAdapter(childLogAdapter);
		childListView.setCacheColorHint(Color.rgb(36, 33, 32));
		// Needs at least one child row: an empty result makes get(0) throw, and the click listener
		// catches that, so no dialog is shown.
		dialog.setTitle(((CallLogEntry) childLogs.get(0)).contactName);
		dialog.setCancelable(true);

		//Finally opening dialog
		dialog.show();
	}

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		try {
			// The attached activity must implement OnContactsInteractionListener; otherwise a
			// ClassCastException naming the activity is thrown.
			this.listener = (OnContactsInteractionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnContactsInteractionListener");
		}
	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		//Setting Menu inflator
		inflater.inflate(R.menu.callhistory_menu, menu);

		// The menu is inflated before calling super, which adds nothing here.
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		//Creating Reference to Interface
		AppConfig.callHistoryFragment = this;

		//Setting Action Bar Configuration
		setHasOptionsMenu(true);

		//Fetching Account Details
		this.accountName = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance.getApplicationContext()).getString(AppConfig.accountKey, "");

		//Inflating Layout
		final View view = inflater.inflate(R.layout.activity_listview, container, false);
		// The list must exist before loading, as the adapters set below attach to it.
		listView = (ListView) view.findViewById(R.id.list_view);

		//Creating database object
		this.database = new CallLogHelper(MainActivity.instance);

		//Load Call logs from database, from the first page again when the view is rebuilt
		this.callLogs.clear();
		this.offset = 0;
		this.loadCallLogs(offset);

		//Call History Initilization
		listView.setDivider(new ColorDrawable(MainActivity.instance.getApplicationContext().getResources().getColor(R.color.barLightColor)));
		listView.setDividerHeight(1);
		logAdapter = new CallLogAdapter(MainActivity.instance, this.callLogs, listener);
		childLogAdapter = new ChildCallLogAdapter(MainActivity.instance, this.callLogs);
		listView.setAdapter(logAdapter);
		listView.setCacheColorHint(Color.rgb(36, 33, 32));

		/**
		 * Attaching listener to listview
		 */

		//On Click Listener
		listView.setOnItemClickListener(new CallHistoryItemClickListener(this));

		//Setting up total records count
		database.lastQuery = "select count(*) from master_contacts_log";
		database.open();
		Cursor cursor = database.query(database.lastQuery);
		cursor.moveToFirst();
		int tempTotal = cursor.getInt(0);
		cursor.close();
		// Closes the underlying database after the count; the next query reopens it.
		database.database.close();
		totalCount = tempTotal;
		// Attached last because AbsListView runs onScroll as soon as a listener is set, and that
		// check needs totalCount already filled in.
		listView.setOnScrollListener(new CallHistoryScrollListener(this));

		return view;
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		//Clearing Call Log History
		if (item.getItemId() == R.id.action_clear) {
			//Refresh Call Logs
			callLogs.clear();

			//Clear Data in tables
			database.open();
			database.deleteAll("master_contacts_log");
			database.deleteAll("child_contacts_log");
			database.database.close();
			logAdapter.notifyDataSetChanged();
		}

		// Returns super's result, so other handlers may still see the item.
		return super.onOptionsItemSelected(item);
	}
}
