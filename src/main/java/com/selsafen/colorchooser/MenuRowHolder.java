/*
 * Caches a colour row's title and colour square, so a reused row can be updated without looking
 * its views up again.
 */
package com.selsafen.colorchooser;

import android.widget.TextView;

/**
 * Views of a colour row, kept as the row's tag.
 */
final class MenuRowHolder {
	final TextView titleView;
	final CalendarColorSquare colorSquare;

	MenuRowHolder(TextView titleView, CalendarColorSquare colorSquare) {
		this.titleView = titleView;
		this.colorSquare = colorSquare;
	}
}
