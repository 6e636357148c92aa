/*
 * Loads a bitmap from a URL in the background, then stores it in AppConfig and shows it in the
 * main screen's profile image.
 */
package com.selsafen.ui2;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.selsafen.ui2.generic.AppConfig;
import com.selsafen.utils.WebApi;

public final class LoadBitmapTask extends AsyncTask<String, Void, Bitmap> {
    @Override
    protected final Bitmap doInBackground(String... urls) {
        Bitmap bitmap = null;
        // With several URLs, each one is loaded but only the last result is kept. With none, null
        // is returned.
        for (String url : urls) {
            bitmap = WebApi.loadBitmapFromUrl(url);
        }
        return bitmap;
    }

    @Override
    protected final void onPostExecute(Bitmap result) {
        AppConfig.profileBitmap = result;
        MainActivity.profileImage.setImageBitmap(AppConfig.profileBitmap);
    }
}
