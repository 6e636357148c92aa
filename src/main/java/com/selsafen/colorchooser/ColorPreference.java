package com.selsafen.colorchooser;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dialer.callcom.app.R;

/**
 * Preference holding one ARGB int. A click opens a ColorPreferenceDialog tagged "color_" + key.
 */
public class ColorPreference extends Preference {
	/**
	 * Stays empty unless readAttributes finds a color array.
	 */
	int[] colorChoices = {};
	int selectedColor = 0;
	int layoutRes = R.layout.dash_grid_item_color;
	int columns = 5;

	private View previewView;

	public ColorPreference(Context context) {
		super(context);
		readAttributes(null, 0);
	}

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs, 0);
	}

	public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs, defStyle);
	}

	/**
	 * Changes the preference's color if the change listener accepts it,
	 * persisting the new value.
	 * 
	 * @param color
	 *            the new color
	 */
	public final void setColor(int color) {
		if (callChangeListener(color)) {
			selectedColor = color;
			persistInt(color);
			notifyChanged();
		}
	}

	/**
	 * Shows the color on the given view: as a filled circle on an ImageView,
	 * as the text color on a TextView.
	 */
	static void applyColorToView(View view, int color) {
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			Resources resources = imageView.getContext().getResources();
			Drawable drawable = imageView.getDrawable();
			GradientDrawable circle;
			// An existing GradientDrawable is reused and keeps its shape; anything else is
			// replaced by a new oval.
			if ((drawable != null) && (drawable instanceof GradientDrawable)) {
				circle = (GradientDrawable) drawable;
			} else {
				circle = new GradientDrawable();
				circle.setShape(GradientDrawable.OVAL);
			}
			// The border is 75% of the fill color's brightness to outline the circle.
			int borderColor = Color.rgb(
					(192 * Color.red(color)) >> 8,
					(192 * Color.green(color)) >> 8,
					(192 * Color.blue(color)) >> 8);

			// Example: a channel value of 200 gives (192 * 200) >> 8 = 150. Color.rgb makes the
			// border fully opaque.
			circle.setColor(color);
			// Width is 1dp in pixels, truncated by the cast: density 1.5 gives 1px, and 0.75 gives
			// 0px.
			circle.setStroke((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics()),
					borderColor);

			imageView.setImageDrawable(circle);

		} else if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		}
	}

	/**
	 * Fragment tag; onClick and onAttachedToActivity must build the same one.
	 */
	private String getPreferenceKey() {
		return "color_" + getKey();
	}

	/**
	 * Every entry of the colorChoices array must be accepted by Color.parseColor, or it throws.
	 */
	private void readAttributes(AttributeSet attrs, int defStyle) {

        /* Read the attribute values */
		final TypedArray a = getContext().getTheme().obtainStyledAttributes(
				attrs, R.styleable.ColorPreference, defStyle, defStyle);
		try {
			layoutRes = a.getResourceId(R.styleable.ColorPreference_cellLayout, layoutRes);
			columns = a.getInteger(R.styleable.ColorPreference_columns, columns);
			int arrayResId = a.getResourceId(
					R.styleable.ColorPreference_colorChoices, R.array.default_color_choice_values);
			int[] estimatedColorChoices;
			if (arrayResId > 0) {
				final String[] choicesStrings = a.getResources().getStringArray(arrayResId);
				estimatedColorChoices = new int[choicesStrings.length];
				for (int i = 0; i < choicesStrings.length; i++) {
					estimatedColorChoices[i] = Color.parseColor(choicesStrings[i]);
				}
				colorChoices = estimatedColorChoices;
			}
		} finally {
			// Recycled in finally so the TypedArray is released even when a color fails to parse.
			a.recycle();
		}

		setWidgetLayoutResource(layoutRes);
	}

	@Override
	protected void onAttachedToActivity() {
		// After recreation, an existing dialog is pointed back at this instance so its clicks
		// reach it. The context must be an Activity here and in onClick.
		super.onAttachedToActivity();
		final ColorPreferenceDialog dialog =
				(ColorPreferenceDialog) ((Activity) getContext()).getFragmentManager()
						.findFragmentByTag(getPreferenceKey());
		if (dialog != null) {
			dialog.setPreference(this);
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

        /* Sets the color of the appropriate view. */
		previewView = view.findViewById(R.id.color_view);
		// The preview is repainted with selectedColor every time the row is bound.
		applyColorToView(previewView, selectedColor);
	}

	/**
	 * To change the selected color, we create a custom dialog fragment.
	 */
	@Override
	protected void onClick() {
		super.onClick();
		final ColorPreferenceDialog dialog = ColorPreferenceDialog.newInstance();
		dialog.setPreference(this);
		((Activity) getContext()).getFragmentManager()
				.beginTransaction()
				.add(dialog, getPreferenceKey())
				.commit();
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// Goes through setColor, so the change listener can reject the initial value, and it is
		// persisted again.
		setColor(
				restoreValue ? getPersistedInt(0) : (Integer) defaultValue);
	}
}
