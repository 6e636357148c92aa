/*
 * Dialog fragment that shows ColorPreference's color choices in a grid. setPreference, onAttach
 * and onCreateDialog all funnel into updateAdapter, which builds the adapter only once a
 * preference is set and the fragment is attached, and binds it only once the grid exists. After
 * recreation, ColorPreference.onAttachedToActivity finds this fragment by tag and calls
 * setPreference again.
 */
package com.selsafen.colorchooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.dialer.callcom.app.R;

public final class ColorPreferenceDialog extends DialogFragment {
	ColorPreference preference;
	private GridView gridView;
	PreferenceColorAdapter adapter;

	public static ColorPreferenceDialog newInstance() {
		return new ColorPreferenceDialog();
	}

	/**
	 * Unlike ColorPickerDialog, this always notifies and rebinds, copying the preference's current
	 * selectedColor each time.
	 */
	private void updateAdapter() {
		if (preference != null) {
			if (isAdded() && adapter == null) {
				adapter = new PreferenceColorAdapter(this);
			}
			if (adapter != null && gridView != null) {
				adapter.selectedColor = preference.selectedColor;
				adapter.notifyDataSetChanged();
				gridView.setAdapter(adapter); // refresh the adapter due to checked change
			}
		}
	}

	public final void setPreference(ColorPreference preference) {
		this.preference = preference;
		updateAdapter();
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		updateAdapter();
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.dash_dialog_colors, null);

		gridView = (GridView) view.findViewById(R.id.color_grid);
		// Requires setPreference to have run before the dialog is created.
		gridView.setNumColumns(preference.columns);
		gridView.setOnItemClickListener(new PreferenceColorItemClickListener(this));
		updateAdapter();
		return new AlertDialog.Builder(getActivity())
				.setView(view)
				.create();
	}
}
