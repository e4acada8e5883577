/*
 * Stands in for the media store provider. add registers this class under MediaStore.AUTHORITY and
 * hands back a content address, and every later query answers with one row pointing at the file
 * add was given.
 */
package com.nortatra.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's media store, as far as an image picker's answer needs it: the image's row, whose
 * DATA column is the image file's path.
 */
public class MediaStoreHost extends ContentProvider {

    /**
     * Static because Robolectric builds the provider instance itself from the class, so add has no
     * instance to hand the file to; query needs add to have run first.
     */
    private static File image;

    /** Puts this image file in the media store and gives its address, as a picker returns it. */
    public static Uri add(File imageFile) {
        image = imageFile;
        Robolectric.setupContentProvider(MediaStoreHost.class, MediaStore.AUTHORITY);
        // The id at the end of the address matches the _ID the query returns.
        return Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/7");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[] {7, image.getAbsolutePath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The same type is returned whatever the address.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only reading is supported; any write through this provider throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
