/*
 * Takes the color picked for the menu header row and applies it to the activity field, the list
 * row and the saved settings.
 */
package com.selsafen.ui2;

import com.selsafen.colorchooser.ColorItem;
import com.selsafen.colorchooser.ColorPickedCallback;
import com.selsafen.ui2.generic.AppConfig;

final class MenuColorCallback implements ColorPickedCallback {
    final ColorChooserActivity activity;

    MenuColorCallback(ColorChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onColorPicked(int color) {
        this.activity.menuHeaderColor = color;
        ColorItem item = (ColorItem) this.activity.colorAdapter.getItem(this.activity.selectedIndex);
        // Recolors and saves only when the row at selectedIndex exists. The menu header field is
        // set beforehand either way.
        if (item != null) {
            item.color = color;
            this.activity.saveColor(AppConfig.menuHeaderColorKey, color);
        }
        this.activity.colorAdapter.notifyDataSetChanged();
    }
}
