/*
 * Lets the user choose four theme colors: action bar, menu header, call button and dial pad.
 * loadColors reads the saved ints from the default SharedPreferences, falling back to resource
 * colors. populateList shows them in a MenuAdapter below a header item. Clicks go to
 * ColorItemClickListener, and picks go through one ColorPickedCallback per target. saveColor
 * persists a choice and repaints the action bar when that color changes.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.dialer.callcom.app.R;
import com.selsafen.colorchooser.ColorItem;
import com.selsafen.colorchooser.ColorPickedCallback;
import com.selsafen.colorchooser.MenuAdapter;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.WebApi;

public class ColorChooserActivity extends Activity {

	MenuAdapter colorAdapter;
	/**
	 * The starting values 1 to 4 are always replaced by loadColors in onCreate before they are
	 * shown.
	 */
	int actionBarColor = 1;
	int callButtonColor = 2;
	int menuHeaderColor = 3;
	int dialPadColor = 4;
	/**
	 * Set by resetColors before each picker call.
	 */
	int selectedIndex;
	ListView colorList;

	/**
	 * Each callback holds this activity so that a picked color can reach saveColor and the list.
	 */
	ColorPickedCallback actionBarPicker = new HeaderColorCallback(this);
	ColorPickedCallback callButtonPicker = new CallButtonColorCallback(this);
	ColorPickedCallback menuHeaderPicker = new MenuColorCallback(this);
	ColorPickedCallback dialPadPicker = new DialpadColorCallback(this);

	private void loadColors() {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		actionBarColor = prefs.getInt(AppConfig.actionBarColorKey,
				getResources().getColor(R.color.primary_app_color));
		menuHeaderColor = prefs.getInt(AppConfig.menuHeaderColorKey,
				getResources().getColor(R.color.navigation_menu_header_color));
		callButtonColor = prefs.getInt(AppConfig.callButtonColorKey,
				getResources().getColor(R.color.call_button_color));
		dialPadColor =  prefs.getInt(AppConfig.dialPadColorKey,
				 getResources().getColor(R.color.dialPadBG));
	}

	private void populateList() {

		colorAdapter = new MenuAdapter(this);
		// A header row with color -1 comes first, then one row per color with its current value
		// and a numeric id.
		colorAdapter.add(new ColorItem(R.string.ns_menu_main_header_dash, -1,
				true, -1));
		ColorItem item = new ColorItem(R.string.actionbar_color_title,
				actionBarColor, 1);
		colorAdapter.add(item);
		item = new ColorItem(R.string.menu_header_color_title, menuHeaderColor,
				3);
		colorAdapter.add(item);
		item = new ColorItem(R.string.callbutton_color_title, callButtonColor,
				2);
		colorAdapter.add(item);
		item = new ColorItem(R.string.dialPad_color_title, dialPadColor,
				4);
		colorAdapter.add(item);

		colorList.setDividerHeight(1);
		// populateList runs in both onCreate and onResume, so on first start the adapter is built
		// twice; later it is rebuilt each time the screen resumes.
		colorList.setAdapter(colorAdapter);

	}

	public final void saveColor(String colorKey, int newColor) {

		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(this).edit();
		editor.putInt(colorKey, newColor);
		// commit writes synchronously; the apply after it schedules the same edit again.
		editor.commit();
		editor.apply();
		// Only the action bar is repainted at once, from WebApi.getActionBarColor. The other
		// colors show wherever they are read later.
		if (colorKey.equals(AppConfig.actionBarColorKey)) {
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(WebApi.getActionBarColor()));

		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_colorchooser);
		colorList = (ListView) findViewById(R.id.color_list_view);

		loadColors();

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(WebApi.getActionBarColor()));

		colorList.setOnItemClickListener(new ColorItemClickListener(this));

		populateList();

	}

	/**
	 * Sends each default resource color through its picker in turn, setting selectedIndex before
	 * each call.
	 */
	public void resetColors(View v) {
		selectedIndex = 1;

		actionBarPicker.onColorPicked(getResources().getColor(R.color.actionbar_color));
		selectedIndex = 2;
		menuHeaderPicker.onColorPicked(getResources().getColor(
				R.color.navigation_menu_header_color));
		selectedIndex = 3;
		callButtonPicker
				.onColorPicked(getResources().getColor(R.color.call_button_color));
		selectedIndex = 4;
		dialPadPicker
				.onColorPicked(getResources().getColor(R.color.dialPadBG));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Reloads the colors from preferences; onResume, which follows, rebuilds the list from
		// them.
		loadColors();
	}

	@Override
	protected void onResume() {
		super.onResume();
		populateList();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
