/*
 * Item click handler that reads the tapped cell's colour from the dialog's adapter by position.
 */
package com.selsafen.colorchooser;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped cell becomes the dialog's colour, goes to its listener and closes the dialog.
 */
final class ColorPickerItemClickListener implements AdapterView.OnItemClickListener {
	final ColorPickerDialog dialog;

	ColorPickerItemClickListener(ColorPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int color = dialog.adapter.getColor(position);
		// Stored before the listener runs, so a listener that reads the dialog already sees the
		// new colour.
		dialog.selectedColor = color;
		// A dialog without a listener still keeps the colour and closes.
		if (dialog.listener != null) {
			dialog.listener.onColorPicked(color);
		}
		dialog.dismiss();
	}
}
