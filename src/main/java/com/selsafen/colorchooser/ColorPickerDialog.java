/*
 * Shows a grid of color swatches in a dialog fragment. newInstance puts the title and column count
 * in the fragment arguments and keeps colors and selectedColor in fields; onSaveInstanceState
 * keeps the last two across recreation. updateAdapter builds the adapter once the fragment is
 * attached, pushes selectedColor into it and binds it to the grid. It is called from onAttach and
 * onCreateDialog, and only the call after the grid is inflated binds it.
 */
package com.selsafen.colorchooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dialer.callcom.app.R;

public final class ColorPickerDialog extends DialogFragment {
	/**
	 * Empty by default, so onAttach on a recreated fragment skips building an adapter before the
	 * saved colors are restored.
	 */
	int[] colors = {};
	ColorPickerAdapter adapter;
	protected int selectedColor;
	protected int titleResId = R.string.color_picker_default_title;
	private GridView gridView;
	private int selectedIndex = 0;
	int itemLayout = R.layout.dash_grid_item_color;
	private int columns = 5;
	protected ColorPickedCallback listener;

	public static ColorPickerDialog newInstance(
			final int[] colors, final int selectedColor) {
		ColorPickerDialog dialog = new ColorPickerDialog();
		dialog.colors = colors;
		dialog.columns = 5;
		dialog.selectedColor = selectedColor;
		dialog.titleResId = R.string.color_picker_default_title;
		// Title and columns survive recreation through the arguments; colors and selectedColor
		// need onSaveInstanceState.
		int titleId = dialog.titleResId, columns = dialog.columns;
		Bundle args = new Bundle();
		args.putInt("title_id", titleId);
		args.putInt("columns", columns);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * The adapter copies colors when built, so it must be created after colors is set;
	 * notifyDataSetChanged runs only when the selection changed.
	 */
	private void updateAdapter() {
		if (isAdded() && adapter == null) {
			adapter = new ColorPickerAdapter(this);
		}
		if (adapter != null && gridView != null) {
			if (adapter.selectedColor != selectedColor) {
				adapter.selectedColor = selectedColor;
				adapter.notifyDataSetChanged();
			}
			gridView.setAdapter(adapter); // refresh the adapter due to checked change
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
			// Reuses an existing GradientDrawable instead of allocating a new circle each bind.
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
			circle.setColor(color);
			// 1dp converted to pixels and truncated: density 2.0 gives 2px, density 0.75 gives
			// 0px.
			circle.setStroke((int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics()),
					borderColor);
			imageView.setImageDrawable(circle);
		} else if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		}
	}

	public final void setListener(ColorPickedCallback callback) {
		listener = callback;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		// onAttach runs before onCreateDialog; with colors still empty the adapter waits until
		// state is restored there.
		if (colors.length > 0) {
			updateAdapter();
		}
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dash_dialog_colors, null);

		// Argument values override the field defaults.
		if (getArguments() != null) {
			titleResId = getArguments().getInt("title_id");
			columns = getArguments().getInt("columns");
		}

		if (savedInstanceState != null) {
			// Restored before updateAdapter so a newly built adapter copies the saved colors;
			// gridView is still null here, so this call only builds the adapter.
			colors = savedInstanceState.getIntArray("colors");
			// Read with getSerializable to match the putSerializable in onSaveInstanceState; the
			// keys must stay identical.
			selectedColor = (Integer) savedInstanceState.getSerializable("selected_color");
			updateAdapter();
		}

		gridView = (GridView) view.findViewById(R.id.color_grid);
		gridView.setNumColumns(columns);
		gridView.setOnItemClickListener(new ColorPickerItemClickListener(this));
		// gridView is now set, so this call binds the adapter to the grid.
		updateAdapter();
		return new AlertDialog.Builder(getActivity())
				.setView(view)
				.setTitle(titleResId)
				.create();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntArray("colors", colors);
		outState.putSerializable("selected_color", selectedColor);
	}
}
