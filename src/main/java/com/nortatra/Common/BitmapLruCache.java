/*
 * Keeps bitmaps decoded from drawable resources in memory, keyed by resource id and sized in bytes
 * within an eighth of the app's memory class. loadBitmap reads the cache, decodes and stores on a
 * miss, then sets the result on an ImageView; evicted bitmaps are recycled.
 */
package com.nortatra.Common;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.collection.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BitmapLruCache extends LruCache<Integer, Bitmap> {

    private WeakReference<Context> context;

    /**
     * getMemoryClass is in megabytes, so a 64 MB class gives 1024*1024*64/8 = 8,388,608 bytes;
     * sizeOf reports bytes so the units match.
     */
    private static int getCacheSize(@NotNull Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Use 1/8th of the available memory for this memory cache.
        return 1024 * 1024 * am.getMemoryClass() / 8 ;
    }

    public BitmapLruCache(@NotNull Context context) {
        super(getCacheSize(context));
        this.context = new WeakReference<Context>(context);
    }

    /**
     * An entry already present is kept, never replaced.
     */
    public void addBitmapToMemoryCache(Integer key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(Integer key) {
        return get(key);
    }

    public void loadBitmap(int resId, @NotNull ImageView imageView) {
        Bitmap bitmap = getBitmapFromMemCache(resId);
        // If the context has been collected and the bitmap is not cached, the ImageView is given
        // null.
        if(context.get() != null && bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.get().getResources(), resId);
            addBitmapToMemoryCache(resId, bitmap);
        }
        imageView.setImageBitmap(bitmap);
    }

    @Override
    protected void entryRemoved(boolean evicted, Integer key, @Nullable Bitmap oldBitmap, Bitmap newBitmap) {
        // Only evictions recycle; explicit removals and replacements leave the old bitmap
        // untouched.
        if(evicted && oldBitmap != null){
            oldBitmap.recycle();
        }
    }

    @Override
    protected int sizeOf(Integer color, @NotNull Bitmap bitmap) {
        return getSizeInBytes(bitmap);
    }

    private int getSizeInBytes(@NotNull Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
