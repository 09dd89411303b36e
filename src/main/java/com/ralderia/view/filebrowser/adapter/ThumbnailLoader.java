package com.ralderia.view.filebrowser.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralderia.app.AppHub;
import com.ralderia.view.filebrowser.ThumbnailCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * First-page thumbnails of PDF files for the file lists. They are kept in memory while in use and
 * on disk under the cache directory, and are otherwise rendered by ThumbnailTask, one file at a
 * time on a worker thread; each task ends by sending message 1, which starts the next. A file that
 * failed is not tried again until reload asks for it.
 */
class ThumbnailLoader implements Handler.Callback {
    final Map<String, WeakReference<Bitmap>> memoryCache = new ConcurrentHashMap<String, WeakReference<Bitmap>>();
    final Set<String> failedPaths = Collections.synchronizedSet(new HashSet<String>());
    final BitmapStore bitmapStore = new BitmapStore();
    final Handler handler = new Handler(Looper.getMainLooper(), this);
    private final LinkedList<ThumbnailTask> pending = new LinkedList<ThumbnailTask>();
    private boolean running;

    int toPixels(int dp) {
        return AppHub.getInstance().getUtils().toPixels(dp);
    }

    /**
     * Returns the thumbnail of path when memory or disk has it. Otherwise it returns null and, unless
     * the file failed before, queues the rendering; callback hears when it ends.
     */
    Bitmap getThumbnail(String path, ThumbnailCallback callback) {
        WeakReference<Bitmap> ref = memoryCache.get(path);
        Bitmap bitmap = ref != null ? ref.get() : null;
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        if (failedPaths.contains(path)) {
            return null;
        }
        bitmap = bitmapStore.load(path);
        if (bitmap != null) {
            memoryCache.put(path, new WeakReference<Bitmap>(bitmap));
            return bitmap;
        }
        enqueue(new ThumbnailTask(this, path, callback));
        return null;
    }

    /**
     * Forgets what is kept for path and renders it again, as after the file was changed.
     */
    void reload(String path, ThumbnailCallback callback) {
        memoryCache.remove(path);
        failedPaths.remove(path);
        bitmapStore.remove(path);
        enqueue(new ThumbnailTask(this, path, callback));
    }

    private synchronized void enqueue(ThumbnailTask task) {
        if (!pending.contains(task)) {
            pending.add(task);
        }
        startNext();
    }

    private synchronized void startNext() {
        if (!running && !pending.isEmpty()) {
            running = true;
            new Thread(pending.removeFirst(), "thumbnail").start();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return false;
        }
        synchronized (this) {
            running = false;
        }
        startNext();
        return true;
    }

    /**
     * Thumbnails as PNG files named by the hash of the path and the file's modification time, so a
     * changed file misses its old thumbnail.
     */
    static class BitmapStore {

        private File getDirectory() {
            File dir = new File(AppHub.getInstance().getContext().getCacheDir(), "thumbnails");
            dir.mkdirs();
            return dir;
        }

        private String prefix(String path) {
            return Integer.toHexString(path.hashCode()) + "_";
        }

        private File getFile(String path) {
            return new File(getDirectory(), prefix(path) + new File(path).lastModified() + ".png");
        }

        Bitmap load(String path) {
            File file = getFile(path);
            return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        }

        /**
         * Written under a temporary name and then renamed, so load never reads a half-written file.
         */
        void save(Bitmap bitmap, String path) {
            remove(path);
            File file = getFile(path);
            File part = new File(file.getPath() + ".part");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(part);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                out = null;
                part.renameTo(file);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Deletes every stored thumbnail of path, whatever modification time it was made for.
         */
        void remove(String path) {
            File[] files = getDirectory().listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (file.getName().startsWith(prefix(path))) {
                    file.delete();
                }
            }
        }
    }
}
