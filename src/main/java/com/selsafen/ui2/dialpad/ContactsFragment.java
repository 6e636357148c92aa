/*
 * Shows the device's contacts with a name in a ListView through ContactsAdapter, with photos
 * loaded by BitmapSampling at the letter tile size. Every change to the search field stores the
 * text in the static searchTerm and runs the query again. The new cursor is swapped into the
 * adapter and the old one is closed. A row tap runs a second query for that contact's phone
 * numbers and passes the first one to the hosting activity. That activity must implement
 * OnContactsInteractionListener, or the cast in onAttach throws ClassCastException.
 */
package com.selsafen.ui2.dialpad;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dialer.callcom.app.R;
import com.selsafen.ui2.adapter.ContactsAdapter;
import com.selsafen.ui2.callback.OnContactsInteractionListener;
import com.selsafen.ui2.image.BitmapSampling;

/**
 * Contacts tab: the device's contacts with a search field and an alphabet index; a tap calls the
 * contact's number.
 */
public final class ContactsFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener {
	// Column order read by ContactsAdapter; the alphabet index reads the sort key.
	static final String[] PROJECTION = {Contacts._ID, Contacts.LOOKUP_KEY, Contacts.DISPLAY_NAME,
			Contacts.PHOTO_THUMBNAIL_URI, Contacts.SORT_KEY_PRIMARY};

	/**
	 * Static, so every instance shares it. onCreateView resets it, so a new view starts with the
	 * full list.
	 */
	public static String searchTerm;

	ContactsAdapter adapter;
	private OnContactsInteractionListener listener;

	@Override
	public final void onAttach(final Activity activity) {
		super.onAttach(activity);
		this.listener = (OnContactsInteractionListener) activity;
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_contacts, container, false);
		searchTerm = null;
		// The activity is cast to FragmentActivity, so the host must be one.
		adapter = new ContactsAdapter(getActivity(), new BitmapSampling((FragmentActivity) getActivity(),
				getResources().getDimensionPixelSize(R.dimen.letter_tile_size)));
		final ListView listView = (ListView) view.findViewById(R.id.contact_list);
		listView.setAdapter(adapter);
		// Fast scroll shows an index over the list. The rows come back ordered by SORT_KEY_PRIMARY
		// to match it.
		listView.setFastScrollEnabled(true);
		listView.setOnItemClickListener(this);
		((EditText) view.findViewById(R.id.search_field)).addTextChangedListener(this);
		// The first query runs on the UI thread while the view is built, with no search term.
		loadContacts();
		return view;
	}

	/** Lists the contacts with a name, those matching the search term while one is set. */
	final void loadContacts() {
		// A null or empty term lists all contacts. Otherwise the term is URI-encoded into the
		// filter path, so a term such as "a/b" stays one path segment instead of two.
		final Uri uri = TextUtils.isEmpty(searchTerm) ? Contacts.CONTENT_URI
				: Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(searchTerm));
		// The selection drops rows whose display name is empty. In SQL, a NULL display name
		// compares as unknown, so those rows are dropped too.
		final Cursor cursor = getActivity().getContentResolver().query(uri, PROJECTION,
				Contacts.DISPLAY_NAME + " <> ?", new String[]{""}, Contacts.SORT_KEY_PRIMARY);
		// The adapter returns the cursor it held before, which is closed here. It is null on the
		// first load.
		final Cursor old = adapter.swapCursor(cursor);
		if (old != null) old.close();
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Every keystroke runs the whole query again on the UI thread.
		searchTerm = s.toString();
		loadContacts();
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	/** Calls the tapped contact's first number; a contact without one is left alone. */
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The row id given by the adapter is matched against Phone.CONTACT_ID. With no sort order,
		// which number comes first is up to the provider.
		final Cursor cursor = getActivity().getContentResolver().query(Phone.CONTENT_URI,
				new String[]{Phone.NUMBER}, Phone.CONTACT_ID + " = ?", new String[]{String.valueOf(id)}, null);
		// ContentResolver.query can return null. Then nothing is called.
		if (cursor == null) return;
		try {
			if (cursor.moveToFirst()) this.listener.onCall(cursor.getString(0));
		} finally {
			// The cursor is closed in finally, even if onCall throws.
			cursor.close();
		}
	}
}
