/*
 * Opens the child-call dialog for a tapped call-history row: it records the tapped entry on the
 * fragment and passes its phone number to showChildLogs.
 */
package com.selsafen.ui2.dialpad;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.selsafen.ui2.model.CallLogEntry;
import com.selsafen.ui2.generic.AppConfig;

final class CallHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final CallHistoryFragment fragment;

    CallHistoryItemClickListener(CallHistoryFragment callHistoryFragment) {
        fragment = callHistoryFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Stored on the fragment, though showChildLogs overwrites selectedEntry with each row it
        // reads.
        fragment.selectedEntry = (CallLogEntry) fragment.listView.getItemAtPosition(position);
        String mPhoneNo = fragment.selectedEntry.phoneNumber;
        try {
            if (AppConfig.debugLogging) Log.e("selected phone no", mPhoneNo + " ");

            fragment.showChildLogs(mPhoneNo);
        } catch (Exception e) {
            // Any failure, such as an empty child result, is caught here and logged only when
            // debug logging is on.
            if (AppConfig.debugLogging) Log.e("getting child logs", e.getMessage(), e);
        }
    }
}
