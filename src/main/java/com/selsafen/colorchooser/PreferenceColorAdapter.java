/*
 * Adapter for ColorPreferenceDialog's grid. It copies the preference's colorChoices once, uses
 * each color as its item id and inflates cells from the preference's layoutRes. The cell matching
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

final class PreferenceColorAdapter extends BaseAdapter {
	private List items = new ArrayList();
	int selectedColor;
	final ColorPreferenceDialog dialog;

    PreferenceColorAdapter(ColorPreferenceDialog dialog) {
        this.dialog = dialog;

        // Built only after ColorPreferenceDialog has checked that preference is non-null; later
        // changes to colorChoices are not seen.
        final int[] colors = dialog.preference.colorChoices;
        for (final int color : colors) {
            items.add(color);
        }
    }

    public final Integer getColor(final int position) {
        return (Integer) items.get(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return getColor(position);
    }

    @Override
    public final long getItemId(final int position) {
        // Color value is the id, so duplicate choices share an id.
        return (Integer) items.get(position);
    }

    @Override
    public final View getView(final int position, final View view, final ViewGroup viewRoot) {
        View vi = view;
        // Inflates only when the grid offers no recycled view.
        if (view == null) {
            vi = LayoutInflater.from(dialog.getActivity()).inflate(
                    dialog.preference.layoutRes, viewRoot, false);
        }
        final int color = getColor(position);
        // Draws a bordered circle on an ImageView or sets the text color on a TextView.
        ColorPreference.applyColorToView(vi.findViewById(R.id.color_view), color);

        // Resetting to 0 (transparent) clears a highlight left on a recycled cell.
        vi.setBackgroundColor(color == selectedColor ? 0x6633B5E5 : 0);
        return vi;
    }
}
