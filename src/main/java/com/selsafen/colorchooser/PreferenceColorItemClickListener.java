/*
 * Item click handler for the preference's dialog. Unlike the picker's listener it calls no
 * callback; it hands the cell's colour straight to the preference's setColor before dismissing.
 */
package com.selsafen.colorchooser;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped cell becomes the preference's colour and closes the dialog.
 */
final class PreferenceColorItemClickListener implements AdapterView.OnItemClickListener {
	final ColorPreferenceDialog dialog;

	PreferenceColorItemClickListener(ColorPreferenceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dialog.preference.setColor(dialog.adapter.getColor(position));
		dialog.dismiss();
	}
}
