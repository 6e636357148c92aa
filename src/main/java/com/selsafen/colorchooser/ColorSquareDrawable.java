/*
 * Colours a stack of layers with one tint. SRC_ATOP paints the colour only where the layers are
 * already drawn, so their shape and transparency stay.
 */
package com.selsafen.colorchooser;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * The layers painted in one colour; mutated first, so the shared resource drawable keeps its own.
 */
public final class ColorSquareDrawable extends LayerDrawable {

	public ColorSquareDrawable(Drawable[] layers, int color) {
		super(layers);
		mutate();
		setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
	}
}
