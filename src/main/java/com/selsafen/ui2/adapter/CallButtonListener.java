/*
 * Click handler for a call-log row's call button: it passes the row entry's phone number to the
 * adapter's interaction listener.
 */
package com.selsafen.ui2.adapter;

import android.view.View;

import com.selsafen.ui2.model.CallLogEntry;

final class CallButtonListener implements View.OnClickListener
{
	final CallLogEntry entry;
	final CallLogAdapter adapter;
	CallButtonListener(CallLogAdapter callLogAdapter, CallLogEntry callLogEntry)
	{
		adapter = callLogAdapter;
		entry = callLogEntry;
	}

	@Override
	public final void onClick(View view)
	{
		adapter.listener.onCall(entry.phoneNumber);
	}
}
