/*
 * Wraps an LruCache keyed by photo URI that counts sizes in kilobytes and drops the least recently
 * used photos once the total passes the limit.
 */
package com.selsafen.ui2.image;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Contact photos by URI, held up to an eighth of the app's memory.
 */
public final class ImageMemoryCache {
	public final LruCache<String, Bitmap> memoryCache;

	ImageMemoryCache() {
		// Example: with 64 MB of max memory, the limit is 65536 KB / 8 = 8192 KB. sizeOf must
		// count in the same unit.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}
}
