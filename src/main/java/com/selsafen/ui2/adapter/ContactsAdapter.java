/*
 * Binds a contacts cursor to list rows, highlighting the current search term in each name and
 * loading each contact's photo. Rows are built once in newView, which stores their views in a
 * holder, and filled in bindView. Photos come first from the memory cache of the shared
 * BitmapSampling manager, otherwise from a PhotoLoaderTask bound to the row's image view, and a
 * letter tile is used when a contact has no photo URI. An AlphabetIndexer follows the same cursor
 * through swapCursor to supply fast-scroll sections.
 */
package com.selsafen.ui2.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dialer.callcom.app.R;
import com.selsafen.ui2.image.AsyncPhotoDrawable;
import com.selsafen.ui2.image.BitmapSampling;
import com.selsafen.ui2.image.ImageMemoryCache;
import com.selsafen.ui2.image.PhotoLoaderTask;
import com.selsafen.ui2.dialpad.ContactsFragment;
import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.WebApi;

import java.util.Locale;

/**
 * Cursor-backed contacts list with alphabet section indexing and search highlighting. Cursor
 * columns by position: 0 id, 1 lookup key, 2 display name, 3 photo URI.
 */
public final class ContactsAdapter extends CursorAdapter
		implements SectionIndexer {
	/**
	 * Supplies the image cache, resources and loading bitmap used when binding photos.
	 */
	BitmapSampling photoManager;

	private LayoutInflater inflater;

	/**
	 * Sections come from cursor column 4, so the cursor must provide that column; the cursor
	 * itself arrives later through swapCursor.
	 */
	private AlphabetIndexer indexer;

	/**
	 * One span instance, built once, is attached to every highlighted name.
	 */
	private TextAppearanceSpan highlightSpan;

	public ContactsAdapter(Context context, BitmapSampling photoManager) {
		super(context, null, 0);
		this.photoManager = photoManager;

		inflater = LayoutInflater.from(context);
		final String alphabet = context.getString(R.string.alphabet);
		indexer = new AlphabetIndexer(null,
				4, alphabet);

		highlightSpan = new TextAppearanceSpan(context, R.style.searchTextHiglight);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		// Holder stored on the view by newView, so bindView does no view lookups.
		final ContactViewHolder holder = (ContactViewHolder)view.getTag();
		final String photoUri = cursor.getString(3);
		final String fillFullname = cursor.getString(2);
		int subIndex;
		// Matching is case-insensitive by lowercasing both strings in the default locale; for the
		// name "Anna Bell" and search "bel", subIndex is 5 and the span covers "Bel".
		if (!TextUtils.isEmpty(ContactsFragment.searchTerm)) {
			subIndex = fillFullname.toLowerCase(Locale.getDefault())
					.indexOf(ContactsFragment.searchTerm.toLowerCase(Locale.getDefault()));
		} else {
			subIndex = -1;
		}
		// No search or no match: the plain name is shown, and the detail line is visible only
		// while a search term is set.
		if (subIndex == -1) {
			holder.nameView.setText(fillFullname);
			if (TextUtils.isEmpty(ContactsFragment.searchTerm)) {
				holder.detailView.setVisibility(View.GONE);
			} else {
				holder.detailView.setVisibility(View.VISIBLE);
			}
		} else {
			final SpannableString highlightedName = new SpannableString(fillFullname);
			highlightedName.setSpan(highlightSpan, subIndex,
					subIndex + ContactsFragment.searchTerm
							.length(), 0);
			holder.nameView.setText(highlightedName);
			holder.detailView.setVisibility(View.GONE);
		}
		BitmapSampling manager = photoManager;
		ImageView imageView = holder.iconView;
		// A contact without a photo URI gets a letter tile built from its name.
		if (photoUri == null) {
			imageView.setImageBitmap(WebApi.createLetterTileBitmap(context, fillFullname));
		}  else {
			Bitmap bitmap = null;
			// The cache key is the photo URI string; a hit sets the bitmap and ends binding early.
			if (manager.imageCache != null) {
				ImageMemoryCache cache = manager.imageCache;
				String key = String.valueOf(photoUri);
				if (cache.memoryCache != null) {
					bitmap = cache.memoryCache.get(key);
					if (bitmap != null && AppConfig.debugLogging) {
						Log.d("ImageCache", "Memory cache hit");
					}
				}
			}

			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				return;
			}
			// A recycled view may still carry the task started for an earlier contact.
			PhotoLoaderTask currentTask = BitmapSampling.getLoaderTask(imageView);
			boolean startNewTask;
			if (currentTask != null) {
				Object loadingUri = PhotoLoaderTask.getData(currentTask);
				if (loadingUri != null && loadingUri.equals(photoUri)) {
					// the same photo is already being loaded into this view
					startNewTask = false;
				} else {
					// A task for a different URI is cancelled with interruption so its result
					// never lands on this row.
					currentTask.cancel(true);
					startNewTask = true;
				}
			} else {
				startNewTask = true;
			}
			if (startNewTask) {
				// The drawable shows the loading bitmap and holds the task, which is how
				// getLoaderTask later finds it from the view.
				PhotoLoaderTask task = new PhotoLoaderTask(manager, imageView);
				AsyncPhotoDrawable drawable = new AsyncPhotoDrawable(manager.resources, manager.loadingBitmap, task);
				imageView.setImageDrawable(drawable);
				task.execute(photoUri);
			}
		}
	}

	@Override
	public final int getCount() {
		// With no cursor the list is empty instead of calling super on null.
		if (getCursor() == null) {
			return 0;
		}
		return super.getCount();
	}

	@Override
	public final int getPositionForSection(int section) {
		// Section lookups return 0 until a cursor is swapped in.
		if (getCursor() == null) {
			return 0;
		}
		return this.indexer.getPositionForSection(section);
	}

	@Override
	public final int getSectionForPosition(int position) {
		if (getCursor() == null) {
			return 0;
		}
		return this.indexer.getSectionForPosition(position);
	}

	@Override
	public final Object[] getSections() {
		return this.indexer.getSections();
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The holder is built once per row view and reused by every later bindView.
		View view = this.inflater.inflate(R.layout.contact_list_item, parent, false);
		ContactViewHolder holder = new ContactViewHolder();
		holder.nameView = ((TextView)view.findViewById(android.R.id.text1));
		holder.detailView = ((TextView)view.findViewById(android.R.id.text2));
		holder.iconView = ((ImageView)view.findViewById(android.R.id.icon));
		view.setTag(holder);
		return view;
	}

	@Override
	public final Cursor swapCursor(Cursor cursor) {
		// The indexer is pointed at the same cursor so section positions follow the new rows; a
		// null cursor empties both, and the checks above then return 0.
		this.indexer.setCursor(cursor);
		return super.swapCursor(cursor);
	}
}
