/*
 * Creates the schema of zeo_m.db, version 2: a master call log, a child log of individual calls
 * and an opcode table. Both upgrade and downgrade drop all three tables and recreate them, so any
 * version change discards stored rows.
 */
package com.selsafen.calllog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ContactsDbOpenHelper extends SQLiteOpenHelper {
	final DatabaseManager owner;
	
	ContactsDbOpenHelper(DatabaseManager dbManager, final Context context) {
		// Changing the version from 2 triggers onUpgrade or onDowngrade on the next database open.
		super(context, "zeo_m.db", null, 2);
		this.owner = dbManager;
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// getCallCount reads noOfTimes and getLastContactId reads contact_id from this table.
		db.execSQL("create table master_contacts_log (_id integer primary key autoincrement,contact_id text, lastCalledTime long, noOfTimes integer, contactName text, flag integer);");
		db.execSQL("create table child_contacts_log (_id integer primary key autoincrement,contact_id text, time long, totalTime text, typeOfCall integer, loggedHost text);");
		db.execSQL("create table opcode(_id integer primary key autoincrement, opcode text,userName text, serverSent text, time long)");
	}

	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS keeps the drop from failing when a table was never created.
		db.execSQL("DROP TABLE IF EXISTS master_contacts_log");
		db.execSQL("DROP TABLE IF EXISTS child_contacts_log");
		db.execSQL("DROP TABLE IF EXISTS opcode");
		onCreate(db);

	}
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS master_contacts_log");
		db.execSQL("DROP TABLE IF EXISTS child_contacts_log");
		db.execSQL("DROP TABLE IF EXISTS opcode");
		onCreate(db);

	}

	
}
