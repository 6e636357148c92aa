package com.attrs;

import com.dialer.callcom.app.R;

/**
 * Attribute sets read by the app's own views.
 */
public final class Styleable {
	/** 0 the cell layout, 1 the colour array, 2 the column count. */
	public static final int[] ColorPreference = R.styleable.ColorPreference;
}
