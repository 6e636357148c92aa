/*
 * Opens a contact's photo through the content resolver and decodes it in two passes: the first
 * reads only its bounds, the second decodes with a sample size from BitmapSampling so the bitmap
 * stays near the requested square size. Two SDK-level checks are exposed, and the Honeycomb one
 * decides how the contact reference becomes a URI.
 */
package com.selsafen.utils;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.selsafen.ui2.image.BitmapSampling;
import com.selsafen.ui2.generic.AppConfig;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Loads contact photos scaled down to a requested size.
 */
public final class ContactPhotos {

    
    /** Loads a contact photo, downsampled for the given size. Returns null if no photo is found. */
    public static Bitmap loadContactPhoto(String contactUri, int contactPhotoSize, FragmentActivity activity) {
        if (activity == null) return null;

        AssetFileDescriptor fd = null;
        Bitmap bm = null;
        try {
            // From Honeycomb on, contactUri is parsed as a full URI; earlier, it is appended as a
            // path segment to the contacts table and then to that contact's photo directory.
            Uri uri = isHoneycombOrLater() ? Uri.parse(contactUri) :
                    Uri.withAppendedPath(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactUri),
                            ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            // A missing photo throws FileNotFoundException here, which the catch turns into a null
            // result.
            fd = activity.getContentResolver().openAssetFileDescriptor(uri, "r");
            FileDescriptor thumbFd = fd.getFileDescriptor();
            if (thumbFd != null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(thumbFd, null, opts);
                // The requested size serves as both width and height, so 96 asks for a 96 x 96
                // target.
                opts.inSampleSize = BitmapSampling.calculateInSampleSize(opts, contactPhotoSize, contactPhotoSize);
                opts.inJustDecodeBounds = false;
                bm = BitmapFactory.decodeFileDescriptor(thumbFd, null, opts);
            }
        } catch (FileNotFoundException e) {
            if (AppConfig.debugLogging)
                Log.e("loadContactPhotoThumbnail", "Contact photo thumbnail not found for contact " + contactUri + ": " + e.toString());
            return null;

        } finally {
            // Runs on every path, including the early null return, so the descriptor is closed
            // whenever it was opened.
            try {
                if (fd != null)
                    fd.close();
            } catch (IOException e) {
                // closing failures are ignored
            }
        }
        return bm;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isIceCreamSandwichOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

}
