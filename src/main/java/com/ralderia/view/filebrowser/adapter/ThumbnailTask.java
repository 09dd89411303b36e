/*
 * Renders a thumbnail for one path on whatever thread runs it, then stores the outcome in the
 * shared ThumbnailLoader. On success the bitmap goes to bitmapStore and memoryCache; on failure
 * the path goes to failedPaths. The optional callback then hears the result, and message 1 is sent
 * to the loader's handler.
 */
package com.ralderia.view.filebrowser.adapter;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ralderia.app.util.AppNativeUtil;
import com.ralderia.view.filebrowser.ThumbnailCallback;

import java.lang.ref.WeakReference;

class ThumbnailTask implements Runnable {
    
    final ThumbnailLoader cache;
    private String path;
    private ThumbnailCallback callback;

    public ThumbnailTask(ThumbnailLoader cache, String path, ThumbnailCallback callback) {
        this.cache = cache;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object other) {
        // Two tasks match when they share the same callback instance and their paths are equal
        // ignoring case. A task whose path or callback is null matches only itself.
        if (this == other)
            return true;
        if ((other == null) || !(other instanceof ThumbnailTask))
            return false;
        if (((ThumbnailTask) other).path == null || ((ThumbnailTask) other).callback == null)
            return false;
        if (((ThumbnailTask) other).callback != this.callback)
            return false;

        return ((ThumbnailTask) other).path.equalsIgnoreCase(this.path);
    }

    @Override
    public void run() {
        boolean hasSuccess = false;
        Bitmap bitmap = null;
        try {
            // The size comes from cache.toPixels(38) by cache.toPixels(44), and drawPage returning
            // 0 counts as success. An OutOfMemoryError leaves hasSuccess false, so the failure
            // branch runs.
            bitmap = Bitmap.createBitmap(cache.toPixels(38), cache.toPixels(44), Bitmap.Config.RGB_565);
            hasSuccess = (AppNativeUtil.drawPage(path, 0, bitmap, new Point(0, 0), new Point(cache.toPixels(38), cache.toPixels(44)), 0) == 0);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (hasSuccess) {
            cache.bitmapStore.save(bitmap, path);
            // memoryCache holds only a weak reference, so that entry can be cleared once nothing
            // else references the bitmap.
            cache.memoryCache.put(path, new WeakReference<Bitmap>(bitmap));
        } else {
            // A failed path is also removed from both caches, and its bitmap is recycled if one
            // was created.
            cache.failedPaths.add(path);
            cache.bitmapStore.remove(path);
            cache.memoryCache.remove(path);
            if (bitmap != null) bitmap.recycle();
        }
        if (callback != null) callback.onThumbnailLoaded(hasSuccess, path);
        cache.handler.sendEmptyMessage(1);
    }
}
