// Plain stand-in for the device's contacts provider (authority com.android.contacts).
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's contacts provider, as a test registers it: contacts with one number each, answering
 * the contacts list and its name filter, phone lookup, phone numbers, and photo files.
 */
public final class ContactsTestProvider extends ContentProvider {
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table contacts (_id integer primary key, contact_id integer, lookup text, display_name text,"
				+ " sort_key text, data1 text, photo_uri text, photo_thumb_uri text)");
		return true;
	}

	/** Adds a contact; photo is an image file or null. */
	public void add(long id, String name, String number, File photo) {
		ContentValues values = new ContentValues();
		values.put("_id", id);
		values.put("contact_id", id);
		values.put("lookup", "key" + id);
		values.put("display_name", name);
		values.put("sort_key", name);
		values.put("data1", number);
		if (photo != null) {
			String uri = "content://com.android.contacts/photo/" + Uri.encode(photo.getPath());
			values.put("photo_uri", uri);
			values.put("photo_thumb_uri", uri);
		}
		db.insert("contacts", null, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String path = uri.getPath();
		String term = uri.getLastPathSegment();
		if (path.startsWith("/contacts/filter/")) {
			// The term can match anywhere in display_name, whereas the device's provider matches
			// names by prefix.
			selection = DatabaseUtils.concatenateWhere(selection, "display_name like ?");
			args = DatabaseUtils.appendSelectionArgs(args, new String[]{"%" + term + "%"});
		} else if (path.startsWith("/phone_lookup/")) {
			// The caller's selection is replaced, and only the stored number spelled exactly the
			// same way matches, whereas the device's provider compares phone numbers loosely.
			selection = "data1 = ?";
			args = new String[]{term};
		}
		return db.query("contacts", projection, selection, args, null, null, sort);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
