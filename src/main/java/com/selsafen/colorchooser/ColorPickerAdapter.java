/*
 * Feeds the color grid of ColorPickerDialog. The dialog's colors are boxed into a list once at
 * construction, the item id is the color value itself, and the cell whose color equals
 * selectedColor gets a highlight background.
 */
package com.selsafen.colorchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dialer.callcom.app.R;

import java.util.ArrayList;
import java.util.List;

final class ColorPickerAdapter extends BaseAdapter {
	/**
	 * Filled once from dialog.colors; later changes to that array are not reflected.
	 */
	private List items = new ArrayList();
	int selectedColor;
	final ColorPickerDialog dialog;

	ColorPickerAdapter(ColorPickerDialog dialog) {
		this.dialog = dialog;

		final int[] colors = dialog.colors;
		for (final int color : colors) {
			items.add(color);
		}
	}

	public final Integer getColor(int position) {
		return (Integer) items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getColor(position);
	}

	@Override
	public final long getItemId(int position) {
		// Color value doubles as the id, so duplicate colors share an id and opaque colors are
		// negative, e.g. 0xFF000000 gives -16777216.
		return (Integer) items.get(position);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when the grid offers no recycled view.
		if (convertView == null) {
			convertView = LayoutInflater.from(dialog.getActivity()).inflate(
					dialog.itemLayout, parent, false);
		}

		int color = getColor(position);
		ColorPickerDialog.applyColorToView(convertView.findViewById(R.id.color_view), color);
        // A recycled cell must get its background reset to 0 (transparent), or an old highlight
        // would stay on an unselected color.
        convertView.setBackgroundColor(color == selectedColor ? 0x6633B5E5 : 0);
        return convertView;
    }
}
