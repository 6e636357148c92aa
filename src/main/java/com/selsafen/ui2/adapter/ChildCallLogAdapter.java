/*
 * Renders the recent calls of one contact inside the call-history dialog. Each row shows the phone
 * number on one line and, on the other, the call duration followed by the styled logged time. Rows
 * are read by position from the list passed in, which the fragment refills before each dialog.
 */
package com.selsafen.ui2.adapter;

import android.content.Context;
import android.graphics.Color;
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
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.ui2.model.CallLogEntry;

import java.util.ArrayList;

/**
 * Rows come only from getView, which inflates activity_child_callloglist rather than the layout
 * given to super.
 */
public final class ChildCallLogAdapter extends ArrayAdapter {
	private final Context context;
	/**
	 * Same list given to super, so the adapter's count follows this list's size.
	 */
	ArrayList entries;

	public ChildCallLogAdapter(Context context, final ArrayList mEntries) {
		super(context, R.layout.activity_callloglist, mEntries);
		this.context = context;
		this.entries = mEntries;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The row is inflated with its parent but not attached; the list attaches it.
		final View view = inflater.inflate(R.layout.activity_child_callloglist, parent, false);

		final TextView time_tv = (TextView) view.findViewById(R.id.callTime);
		final TextView number_tv = (TextView) view.findViewById(R.id.callNumber);

		// Entries are expected to be CallLogEntry objects.
		final CallLogEntry entry = (CallLogEntry) this.entries.get(position);

		//Setting data into UI
		number_tv.setText(entry.phoneNumber);

		// The logged time is right-aligned at 70% size in dark grey. It follows the duration after
		// a tab, and the duration keeps the default style; a missing duration shows as "0:0".
		final Spannable loggedTime = new SpannableString(entry.time);
		loggedTime.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE), 0, loggedTime.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		loggedTime.setSpan(new RelativeSizeSpan(0.7f), 0, loggedTime.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		loggedTime.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, loggedTime.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		final CharSequence textTime = TextUtils.concat(entry.totalTime == null ? "0:0" : entry.totalTime, "\t", loggedTime);
		time_tv.setText(textTime);

		return view;
	}

}
