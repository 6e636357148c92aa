/*
 * Wraps ContactsDbOpenHelper around a single database handle. database stays null until open() is
 * called, so insert, deleteAll and query must follow open.
 */
package com.selsafen.calllog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

@SuppressWarnings("unused")
public class DatabaseManager {
	public final ContactsDbOpenHelper helper;
	public SQLiteDatabase database;
	private final Context context;
	
	public DatabaseManager(final Context context) {
		this.context = context;
		this.helper = new ContactsDbOpenHelper(this, context);
	}

	public final void insert(final String table, final ContentValues contentValues) {
		this.database.insert(table, null, contentValues);
	}

	/**
	 * Null where clause deletes every row; returns the number deleted.
	 */
	public final int deleteAll(final String table) {
		return this.database.delete(table, null, null);
	}

	/**
	 * getWritableDatabase runs onCreate or onUpgrade the first time it is needed; returning this
	 * allows open().query(...).
	 */
	public final DatabaseManager open() {
		this.database = this.helper.getWritableDatabase();
		return this;
	}

	/**
	 * No bind arguments, so callers must escape values themselves, as CallLogHelper does.
	 */
	public final Cursor query(final String query) {
		return this.database.rawQuery(query, null);
	}
}
