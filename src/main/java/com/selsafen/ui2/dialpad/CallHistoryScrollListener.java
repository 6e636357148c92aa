/*
 * Loads the next page of call history when the list is scrolled to its end, as long as more stored
 * rows exist and the list is still within the fragment's load threshold.
 */
package com.selsafen.ui2.dialpad;

import android.widget.AbsListView;

final class CallHistoryScrollListener
        implements AbsListView.OnScrollListener {
    final CallHistoryFragment fragment;

    CallHistoryScrollListener(CallHistoryFragment callHistoryFragment) {
        fragment = callHistoryFragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, paging runs at 10, 20 and 30 rows, then stops at 40 because 40 exceeds
        // loadThreshold.
        if (fragment.totalCount > totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount <= fragment.loadThreshold) {
            // The offset moves ahead before loading so the query returns the page after the rows
            // already shown.
            fragment.offset += fragment.pageSize;
            fragment.loadCallLogs(fragment.offset);
            // The adapter is told to redraw only after the new rows have been appended.
            fragment.logAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
