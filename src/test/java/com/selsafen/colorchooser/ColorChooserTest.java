/*
 * Drives the colour settings activity through its list rows and the picker dialog each row opens.
 * The helpers share the screen and list fields, so open() must run before them. A row's swatch is
 * read from a freshly built row view, and the action bar colour from its background. setUp
 * resolves the palette and the four resource defaults by index, so expected values can be written
 * as palette[n] and defaults[n].
 */
package com.selsafen.colorchooser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.ui2.ColorChooserActivity;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.WebApi;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The colour settings screen: rows, picker, saving, reset, and the main screen's getters. */
@RunWith(RobolectricTestRunner.class)
public class ColorChooserTest {
	/**
	 * These are the picker dialog tags for rows 1 to 4, so the tag of row r is TAGS[r - 1]; row 0
	 * is the header.
	 */
	private static final String[] TAGS = { "header", "menu", "callbutton", "dialpad" };
	private Activity screen;
	private ListView list;
	/**
	 * Palette colours in resource order, so index n is grid cell n in the picker.
	 */
	private int[] palette;
	/**
	 * The defaults follow the order action bar, menu header, call button, dial pad, the same order
	 * as rows 1 to 4 and as saved().
	 */
	private int[] defaults;

	@Before
	public void setUp() {
		// The static context is set before any activity or WebApi call reads it.
		MainActivity.appContext = RuntimeEnvironment.getApplication();
		String[] values = MainActivity.appContext.getResources().getStringArray(R.array.default_color_choice_values);
		palette = new int[values.length];
		for (int i = 0; i < values.length; i++) {
			palette[i] = Color.parseColor(values[i]);
		}
		int[] ids = { R.color.actionbar_color, R.color.navigation_menu_header_color, R.color.call_button_color, R.color.dialPadBG };
		defaults = new int[4];
		for (int i = 0; i < 4; i++) {
			defaults[i] = MainActivity.appContext.getColor(ids[i]);
		}
	}

	private void open() {
		screen = Robolectric.buildActivity(ColorChooserActivity.class).setup().get();
		list = screen.findViewById(R.id.color_list_view);
	}

	private int swatch(int row) {
		// The adapter builds a new row view, so the value read is the one the adapter would show
		// now.
		CalendarColorSquare square = list.getAdapter().getView(row, null, list).findViewById(R.id.menurow_square);
		ColorSquareDrawable drawable = (ColorSquareDrawable) square.getDrawable();
		// The swatch colour is the colour filter on the first layer, not a fill colour.
		return ((PorterDuffColorFilter) drawable.getDrawable(0).getColorFilter()).getColor();
	}

	private int actionBar() {
		// The action bar exposes no background getter, so private platform fields are read by
		// reflection.
		Object container = ReflectionHelpers.getField(screen.getActionBar(), "mContainerView");
		return ((ColorDrawable) ReflectionHelpers.getField(container, "mBackground")).getColor();
	}

	private ColorPickerDialog tap(int row) {
		list.performItemClick(null, row, row);
		// Idling lets the dialog fragment transaction commit, so it can be found by tag.
		shadowOf(Looper.getMainLooper()).idle();
		return (ColorPickerDialog) screen.getFragmentManager().findFragmentByTag(TAGS[row - 1]);
	}

	private void pick(ColorPickerDialog dialog, int cell) {
		GridView grid = dialog.getDialog().findViewById(R.id.color_grid);
		// The grid has exactly one cell per palette entry.
		assertEquals(palette.length, grid.getAdapter().getCount());
		grid.performItemClick(null, cell, cell);
		shadowOf(Looper.getMainLooper()).idle();
		// A pick dismisses the dialog, so its tag no longer resolves.
		assertNull(screen.getFragmentManager().findFragmentByTag(dialog.getTag()));
	}

	private int[] saved() {
		return new int[] { WebApi.getActionBarColor(), WebApi.getNavigationHeaderColor(),
				WebApi.getCallButtonColor(), WebApi.getDialPadBackgroundColor() };
	}

	@Test
	public void listsColoursAndPicksActionBarColour() {
		open();
		ListAdapter rows = list.getAdapter();
		// Five rows: a disabled header plus the four colour rows.
		assertEquals(5, rows.getCount());
		assertFalse(rows.isEnabled(0));
		int[] titles = { R.string.ns_menu_main_header_dash, R.string.actionbar_color_title,
				R.string.menu_header_color_title, R.string.callbutton_color_title, R.string.dialPad_color_title };
		for (int i = 0; i < 5; i++) {
			TextView title = rows.getView(i, null, list).findViewById(R.id.menurow_title);
			assertEquals(screen.getString(titles[i]), title.getText().toString());
		}
		// Before any pick, every swatch shows its resource default.
		for (int i = 1; i < 5; i++) {
			assertEquals(defaults[i - 1], swatch(i));
		}

		// Cell 2 on the action bar row stores palette[2] and updates both the swatch and the live
		// action bar at once.
		pick(tap(1), 2);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(screen);
		assertEquals(palette[2], prefs.getInt(AppConfig.actionBarColorKey, 0));
		assertEquals(palette[2], swatch(1));
		assertEquals(palette[2], actionBar());
	}

	@Test
	public void eachRowSavesItsColourForTheMainScreenAndResetRestores() {
		// The colour is stored before opening, so the activity reads it when it builds the rows.
		PreferenceManager.getDefaultSharedPreferences(MainActivity.appContext).edit()
				.putInt(AppConfig.dialPadColorKey, palette[3]).commit();
		open();
		assertEquals(palette[3], swatch(4));
		// The dial pad picker marks the dial pad's own colour.
		ColorPickerDialog dialog = tap(4);
		// The picker marks the dial pad's stored colour, not the first palette entry.
		assertEquals(palette[3], dialog.adapter.selectedColor);
		pick(dialog, 4);
		// Row r picks cell r, so the action bar gets palette[1], the menu header palette[2] and
		// the call button palette[3], while the dial pad already has palette[4].
		for (int row = 1; row < 4; row++) {
			pick(tap(row), row);
		}
		// Rows: action bar, menu header, call button, dial pad.
		assertEquals(Arrays.toString(new int[] { palette[1], palette[2], palette[3], palette[4] }),
				Arrays.toString(saved()));

		((ViewGroup) list.getParent()).getChildAt(1).performClick();
		// Reset writes back all four resource defaults.
		assertEquals(Arrays.toString(defaults), Arrays.toString(saved()));
		for (int i = 1; i < 5; i++) {
			assertEquals(defaults[i - 1], swatch(i));
		}
		assertEquals(defaults[0], actionBar());
	}
}
