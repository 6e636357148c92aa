/*
 * Gathers what photo loading needs: the memory cache, a placeholder bitmap decoded once, the
 * activity and the target size. PhotoLoaderTask reads imageSize and activity from it.
 * getLoaderTask lets a task check that it still owns a view, and calculateInSampleSize picks a
 * decode step.
 */
package com.selsafen.ui2.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.dialer.callcom.app.R;

/**
 * Loads contact photos off the UI thread, scaled down to the row's image size, and keeps them in
 * a memory cache.
 */
public final class BitmapSampling {
	public ImageMemoryCache imageCache;
	public Resources resources;
	public Bitmap loadingBitmap;
	final FragmentActivity activity;
	final int imageSize;

	public BitmapSampling(FragmentActivity activity, int imageSize) {
		this.activity = activity;
		this.imageSize = imageSize;
		this.resources = activity.getResources();
		this.imageCache = new ImageMemoryCache();
		// Decoded once here and shared by every row while its photo loads.
		this.loadingBitmap = BitmapFactory.decodeResource(resources, R.drawable.contact_placeholder);
	}

	/** The task loading into this view, from the placeholder drawable it set; null if none. */
	public static PhotoLoaderTask getLoaderTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncPhotoDrawable) {
				return ((AsyncPhotoDrawable) drawable).getLoaderTask();
			}
		}
		return null;
	}

	/** The largest power of 2 that keeps both sides at least the requested size. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Integer division rounds down. Example: a 1000x800 photo with a 96x96 request. Halving
		// gives 500x400, then 250x200, then 125x100, all still large enough; 62x50 is not. So the
		// result is 8. An image already smaller than the request gives 1.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}
