/*
 * Builds each call-history row from a list of CallLogEntry objects. The top line joins the contact
 * name, a repeat count and the styled call duration, and the lower line joins the phone number and
 * the styled logged time. For named contacts it looks up a photo by phone number through the
 * contacts provider and falls back to a letter tile when none loads. The call icon gets a
 * CallButtonListener, which reads this adapter's listener field when tapped.
 */
package com.selsafen.ui2.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.ui2.callback.OnContactsInteractionListener;
import com.selsafen.ui2.model.CallLogEntry;
import com.selsafen.utils.WebApi;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public final class CallLogAdapter extends ArrayAdapter {
	/**
	 * Read by CallButtonListener on each call-icon click; the owning fragment passes in its
	 * attached activity.
	 */
	OnContactsInteractionListener listener;

	private final Context context;
	/**
	 * Same list handed to super; getView reads rows from it by position, so entries the owner
	 * appends show after notifyDataSetChanged.
	 */
	ArrayList entries;

	public CallLogAdapter(Context context, final ArrayList mEntries, OnContactsInteractionListener listener) {
		super(context, R.layout.activity_callloglist, mEntries);
		this.listener = listener;
		this.context = context;
		this.entries = mEntries;
	}

	@Override
 	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.activity_callloglist, parent, false);
		final TextView name_tv = (TextView) view.findViewById(R.id.name);
		final TextView number_tv = (TextView) view.findViewById(R.id.number);
		final ImageView ivContactImage = (ImageView) view.findViewById(R.id.caller_image);
		final ImageView ivCallImage = (ImageView) view.findViewById(R.id.calling_image);

		final CallLogEntry entry = (CallLogEntry) this.entries.get(position);
		String oName = entry.contactName;
		// Any count other than "1" is appended to the name, so a count of 3 for a contact named
		// Alice gives "Alice(3)".
		if (!entry.callCount.equals("1")) {
			oName += "(" + entry.callCount + ")";
		}

		// A missing duration is shown as "0:0".
		String time = entry.totalTime;
		if (time == null) {
			time = "0:0";
		}
		// The duration is drawn with opposite alignment, at 70% size and in dark grey, each span
		// covering the whole string.
		final Spannable callTime = new SpannableString(time);
		callTime.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, callTime.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		callTime.setSpan(new RelativeSizeSpan(0.7f), 0, callTime.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		callTime.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, callTime.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Name and duration share one TextView, separated by a tab.
		final CharSequence text = TextUtils.concat(oName, "\t", callTime);
		name_tv.setText(text);

		// The logged time gets the same three spans as the duration and follows the number after a
		// tab.
		final Spannable loggedTime = new SpannableString(entry.time);

		loggedTime.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, loggedTime.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		loggedTime.setSpan(new RelativeSizeSpan(0.7f), 0, loggedTime.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		loggedTime.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, loggedTime.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		final CharSequence textTime = TextUtils.concat(entry.phoneNumber, "\t", loggedTime);
		number_tv.setText(textTime);

		//Setting contact image from contact list
		if (!entry.contactName.equals("Unknown")) {
			// Only names other than exactly "Unknown" get a photo lookup; the check is
			// case-sensitive, so "unknown" is still looked up but later gets no letter tile.
			final String contactNo = entry.phoneNumber;
			final String contactName = entry.contactName;
			final ContentResolver contentResolver = context.getContentResolver();
			// PhoneLookup's filter URI matches contacts by the encoded number, and the projection
			// asks only for the photo URI.
			final Uri contentUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contactNo));
			final String[] projection = new String[]{
					PhoneLookup.PHOTO_URI};
			final Cursor contentCursor = contentResolver.query(contentUri, projection, null, null, null);
			Bitmap contactImage = null;

			// Only the first matching contact is used; with no match no photo is loaded.
			if(contentCursor.moveToFirst()) {
				final int photoUriColIndex = contentCursor.getColumnIndex(PhoneLookup.PHOTO_URI);
				final String photoUriStr = contentCursor.getString(photoUriColIndex);
				try {
					// A missing or empty photo URI leaves no photo, and so does a swallowed load
					// error; the letter tile is then shown below.
					if (photoUriStr != null && !photoUriStr.equals("")) {
						final Uri photoUri = Uri.parse(photoUriStr);
						contactImage = MediaStore.Images.Media.getBitmap(contentResolver, photoUri);
						ivContactImage.setImageBitmap(contactImage);
					}
				} catch (FileNotFoundException e) {
					// photo could not be loaded, the letter tile is shown
				} catch (IOException e) {
				} catch (Exception e) {
				}
			}
			// The cursor is closed whether or not a row matched.
			contentCursor.close();
			// Without a loaded photo, a letter tile built from the name is shown; the ignore-case
			// test keeps every spelling of unknown off.
			if (contactImage == null && !contactName.equalsIgnoreCase("UnKnown")) {
				ivContactImage.setImageBitmap(WebApi.createLetterTileBitmap(this.context, contactName));
			}
		}

		//Click listener for calling button
		ivCallImage.setOnClickListener(new CallButtonListener(this, entry));

		return view;
	}

}
