/*
 * Reads call counts and the latest contact from master_contacts_log through DatabaseManager. Each
 * method calls open before querying, because query needs the database field set, and keeps its SQL
 * in lastQuery.
 */
package com.selsafen.calllog;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

@SuppressWarnings("unused")
public final class CallLogHelper extends DatabaseManager {
	final String tag = "CallLogHelper";
	public String lastQuery;
	Context context = null;

	public CallLogHelper(final Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Visits every matching row and keeps the last noOfTimes read; returns -1 when no row matches,
	 * and a failed read leaves the previous value.
	 */
	public final int getCallCount(final String contactId) {
		int count = -1;
		this.lastQuery = "select * from master_contacts_log where contact_id="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(contactId));
		this.open();
		final Cursor cursor = this.query(this.lastQuery);
		if (cursor.moveToFirst()) {
			do {
				try {
					count = cursor.getInt(cursor.getColumnIndex("noOfTimes"));
				} catch (final Exception e) {
					e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		cursor.close();

		return count;
	}

	/**
	 * Highest _id is the most recently inserted row; returns "" when the table is empty.
	 */
	public final String getLastContactId() {
		this.lastQuery = "select * from master_contacts_log ORDER BY _id DESC LIMIT 1";
		this.open();

		String contactId = "";
		final Cursor cursor = this.query(this.lastQuery);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				try {
					contactId = cursor.getString(cursor
							.getColumnIndex("contact_id"));
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
			cursor.close();
		}

		return contactId;
	}
}
