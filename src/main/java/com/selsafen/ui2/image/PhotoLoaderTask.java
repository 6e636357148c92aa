/*
 * Loads one photo: on a background thread it runs ContactPhotos.loadContactPhoto for a URI at the
 * BitmapSampling's size and caches any non-null result. Back on the UI thread, it sets the bitmap
 * only if the view's drawable still names this task. The view is held weakly, so a destroyed row
 * is not kept alive.
 */
package com.selsafen.ui2.image;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.selsafen.utils.ContactPhotos;

import java.lang.ref.WeakReference;

/**
 * Loads one contact photo into the cache and, unless the view has since moved on to another
 * task, into the view.
 */
public final class PhotoLoaderTask extends AsyncTask<String, Void, Bitmap> {
	final BitmapSampling sampling;
	private final WeakReference<ImageView> viewReference;
	/**
	 * Set only when doInBackground starts, so getData returns null for a task that has not run
	 * yet.
	 */
	private String data;

	public PhotoLoaderTask(BitmapSampling sampling, ImageView imageView) {
		this.sampling = sampling;
		this.viewReference = new WeakReference<ImageView>(imageView);
	}

	/** The photo URI the task loads. */
	public static Object getData(PhotoLoaderTask task) {
		return task.data;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		data = params[0];
		final Bitmap bitmap = ContactPhotos.loadContactPhoto(data, sampling.imageSize, sampling.activity);
		if (bitmap != null) {
			sampling.imageCache.memoryCache.put(data, bitmap);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		final ImageView imageView = viewReference.get();
		// A row recycled for another contact gets a new task in its drawable, so this older result
		// is dropped. It stays in the cache.
		if (bitmap != null && imageView != null && BitmapSampling.getLoaderTask(imageView) == this) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
