/*
 * A BitmapDrawable that also remembers which PhotoLoaderTask is loading into the view that shows
 * it. BitmapSampling.getLoaderTask reads the task back, so a finished task can tell whether it
 * still owns the view.
 */
package com.selsafen.ui2.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * The loading image shown while a photo loads; it tells which task loads into its view.
 */
public final class AsyncPhotoDrawable extends BitmapDrawable {
	/**
	 * Weak, so the drawable does not keep a finished or abandoned task alive. getLoaderTask then
	 * returns null.
	 */
	private final WeakReference<PhotoLoaderTask> taskReference;

	public AsyncPhotoDrawable(Resources res, Bitmap bitmap, PhotoLoaderTask task) {
		super(res, bitmap);
		this.taskReference = new WeakReference<PhotoLoaderTask>(task);
	}

	final PhotoLoaderTask getLoaderTask() {
		return taskReference.get();
	}
}
