package com.selsafen.colorchooser;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.QuickContactBadge;

import com.dialer.callcom.app.R;

/**
 * QuickContactBadge whose image shows a color swatch.
 */
public class CalendarColorSquare extends QuickContactBadge {

	public CalendarColorSquare(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public CalendarColorSquare(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Sets a color for the view. The color is applied to a predefined
	 * drawable that is shown as this view's image.
	 */
	@Override
	public void setBackgroundColor(int color) {
		// Each call builds a new drawable from calendar_color_square with the given color. It
		// replaces the image, not the view background.
		Resources res = getContext().getResources();
		Drawable[] layers = { res.getDrawable(R.drawable.calendar_color_square) };
		ColorSquareDrawable tileDrawable = new ColorSquareDrawable(layers,
				color);

		setImageDrawable(tileDrawable);
	}
}
