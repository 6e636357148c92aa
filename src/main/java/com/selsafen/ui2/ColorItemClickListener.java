/*
 * Opens a color picker for the tapped row of the color list, picking the starting color and the
 * result callback from the row's type. The palette is built from a string array resource. The
 * chosen color comes back through one of the activity's four callbacks, and each one reads
 * selectedIndex to find the row to update.
 */
package com.selsafen.ui2;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.dialer.callcom.app.R;
import com.selsafen.colorchooser.ColorItem;
import com.selsafen.colorchooser.ColorPickerDialog;

final class ColorItemClickListener implements AdapterView.OnItemClickListener {
    final ColorChooserActivity activity;

    ColorItemClickListener(ColorChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ColorChooserActivity colorChooserActivity = this.activity;
        ColorItem colorItem = (ColorItem) colorChooserActivity.colorAdapter.getItem(position);
        // Stored before any dialog opens so that the callback later updates this same row. It is
        // set even when the row has no item.
        colorChooserActivity.selectedIndex = position;
        if (colorItem != null) {
            int[] colors = null;
            String[] optionValues = colorChooserActivity.getResources().getStringArray(R.array.default_color_choice_values);
            // A missing or empty array leaves colors null, and null is passed to the dialog as it
            // is.
            if (optionValues != null && optionValues.length > 0) {
                colors = new int[optionValues.length];
                for (int i = 0; i < optionValues.length; i++) {
                    // Color.parseColor throws IllegalArgumentException on an entry it cannot
                    // parse, and that ends this click.
                    colors[i] = Color.parseColor(optionValues[i]);
                }
            }
            ColorPickerDialog colorPickerDialog;
            // Types 2, 3 and 4 map to the call button, menu header and dial pad. Any other type
            // falls through to the action bar picker below, tagged "header".
            switch (colorItem.type) {
                case 2:
                    colorPickerDialog = ColorPickerDialog.newInstance(colors, colorChooserActivity.callButtonColor);
                    colorPickerDialog.setListener(colorChooserActivity.callButtonPicker);
                    colorPickerDialog.show(colorChooserActivity.getFragmentManager(), "callbutton");
                    return;
                case 3:
                    colorPickerDialog = ColorPickerDialog.newInstance(colors, colorChooserActivity.menuHeaderColor);
                    colorPickerDialog.setListener(colorChooserActivity.menuHeaderPicker);
                    colorPickerDialog.show(colorChooserActivity.getFragmentManager(), "menu");
                    return;
                case 4:
                    colorPickerDialog = ColorPickerDialog.newInstance(colors, colorChooserActivity.dialPadColor);
                    colorPickerDialog.setListener(colorChooserActivity.dialPadPicker);
                    colorPickerDialog.show(colorChooserActivity.getFragmentManager(), "dialpad");
                    return;
            }
            colorPickerDialog = ColorPickerDialog.newInstance(colors, colorChooserActivity.actionBarColor);
            colorPickerDialog.setListener(colorChooserActivity.actionBarPicker);
            colorPickerDialog.show(colorChooserActivity.getFragmentManager(), "header");
        }
    }
}
