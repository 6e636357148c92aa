/*
 * Caches the header row's title view, so a reused row needs no new lookup.
 */
package com.selsafen.colorchooser;

import android.widget.TextView;

/**
 * View of a header row, kept as the row's tag.
 */
final class HeaderRowHolder {
	final TextView titleView;

	HeaderRowHolder(TextView titleView) {
		this.titleView = titleView;
	}
}
