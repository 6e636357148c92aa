/*
 * Checks the contacts tab of MainActivity against three contacts that ContactsTestProvider serves
 * under the com.android.contacts authority; only Anna Bell has a photo, a 200 by 120 PNG in a
 * temporary file. setUp signs up, opens tab 1 and idles the main looper so the list is filled
 * before tests read its rows. Rows come sorted by name, so Bob Stone, added third, is row 1 and
 * Carl Doe is row 2.
 */
package com.selsafen.ui2.dialpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.AppRun;
import com.selsafen.ui2.CallLandingActivity;
import com.selsafen.ui2.MainActivity;
import com.selsafen.ui2.generic.AppConfig;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ContactsTestProvider;

/** The contacts tab over the device's contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	MainActivity main;
	ListView list;

	@Before
	public void setUp() throws Exception {
		File photo = folder.newFile("anna.png");
		// An actual PNG file is written so the photo the app decodes comes from real file content.
		ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "png", photo);
		ContactsTestProvider contacts = Robolectric.setupContentProvider(ContactsTestProvider.class, "com.android.contacts");
		contacts.add(1, "Anna Bell", "+441111", photo);
		contacts.add(2, "Carl Doe", "+443333", null);
		contacts.add(3, "Bob Stone", "+442222", null);
		main = (MainActivity) AppRun.signUp("contacts@example.com");
		((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(1).performClick();
		list = main.findViewById(R.id.contact_list);
		// Runs the queued main-thread work, so the list has child rows for getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Drawable icon(int row) {
		return ((ImageView) list.getChildAt(row).findViewById(android.R.id.icon)).getDrawable();
	}

	static CharSequence name(View row) {
		return ((TextView) row.findViewById(android.R.id.text1)).getText();
	}

	@Test
	public void rowsShowPhotoOrLetterTileUnderAlphabetIndex() {
		assertEquals("Anna Bell", name(list.getChildAt(0)).toString());
		assertEquals("Bob Stone", name(list.getChildAt(1)).toString());
		// The second text line of a row is hidden.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(android.R.id.text2).getVisibility());
		// the photo is decoded from the provider's file, off the UI thread
		AppRun.waitFor(() -> shadowOf(((BitmapDrawable) icon(0)).getBitmap()).getDescription().startsWith("Bitmap for fd"));
		// Bob Stone has no photo, so his row gets a square letter tile of letter_tile_size pixels.
		Bitmap tile = ((BitmapDrawable) icon(1)).getBitmap();
		int size = main.getResources().getDimensionPixelSize(R.dimen.letter_tile_size);
		assertEquals(size, tile.getWidth());
		assertEquals(size, tile.getHeight());

		SectionIndexer index = (SectionIndexer) list.getAdapter();
		// The list has 27 sections. With Anna, Bob and Carl in rows 0 to 2, section 3 maps to row
		// 2 and row 1 maps to section 2, which fits one section ahead of the letters: A is 1, B is
		// 2, C is 3.
		assertEquals(27, index.getSections().length);
		assertEquals(2, index.getPositionForSection(3));
		assertEquals(2, index.getSectionForPosition(1));
	}

	@Test
	public void searchTermFiltersAndHighlights() {
		((EditText) main.findViewById(R.id.search_field)).setText("bell");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("bell", ContactsFragment.searchTerm);
		assertEquals(1, list.getCount());
		Spanned name = (Spanned) name(list.getChildAt(0));
		TextAppearanceSpan span = name.getSpans(0, name.length(), TextAppearanceSpan.class)[0];
		assertEquals(5, name.getSpanStart(span));
		assertEquals(9, name.getSpanEnd(span));
		((EditText) main.findViewById(R.id.search_field)).setText("");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getCount());
	}

	@Test
	public void tapCallsTheContactsNumber() {
		// Row 2 is Carl Doe after sorting. Tapping him must dial his number and open
		// CallLandingActivity.
		list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
		assertEquals("+443333", AppConfig.dialedNumber);
		assertEquals(CallLandingActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
