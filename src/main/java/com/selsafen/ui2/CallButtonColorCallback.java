/*
 * Takes the color picked for the call button row and applies it to the activity field, the list
 * row and the saved settings.
 */
package com.selsafen.ui2;

import com.selsafen.colorchooser.ColorItem;
import com.selsafen.colorchooser.ColorPickedCallback;
import com.selsafen.ui2.generic.AppConfig;

final class CallButtonColorCallback implements ColorPickedCallback {
    final ColorChooserActivity activity;

    CallButtonColorCallback(ColorChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onColorPicked(int color) {
        this.activity.callButtonColor = color;
        ColorItem item = (ColorItem) this.activity.colorAdapter.getItem(this.activity.selectedIndex);
        // The row comes from selectedIndex, which the row click set. It is recolored and saved
        // only when it exists, but the field and the list redraw are updated either way.
        if (item != null) {
            item.color = color;
            this.activity.saveColor(AppConfig.callButtonColorKey, color);
        }
        this.activity.colorAdapter.notifyDataSetChanged();
    }
}
