package com.ralderia.home.actions;

import android.os.Handler;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks the storage root for PDF files on a worker thread. Hits are posted in batches as message
 * 11002 with a FileItem[]; message 11008 tells that the scan has ended. One scan runs at a time.
 */
class DocumentScanner implements Runnable {
    private static final int BATCH_SIZE = 20;
    private static final Object lock = new Object();
    private static DocumentScanner current;

    private final Handler handler;
    private final FavoriteList favorites;
    private volatile boolean cancelled;

    private DocumentScanner(Handler handler, FavoriteList favorites) {
        this.handler = handler;
        this.favorites = favorites;
    }

    /**
     * Stops any scan still running and starts a new one. Messages of earlier scans not handled
     * yet are taken back, so an end message of a cancelled scan does not end this one.
     */
    static void start(Handler handler, FavoriteList favorites) {
        DocumentScanner scanner = new DocumentScanner(handler, favorites);
        synchronized (lock) {
            stop(false);
            handler.removeMessages(11002);
            handler.removeMessages(11008);
            current = scanner;
        }
        AppHub.getInstance().getSettings().runInThread(scanner, true);
    }

    /**
     * Stops the running scan. Batches it posted that were not handled yet are taken back, so none
     * reaches a list cleared after this call; the end message is sent in their place.
     */
    static void cancel() {
        synchronized (lock) {
            stop(true);
        }
    }

    private static void stop(boolean notify) {
        if (current != null) {
            current.cancelled = true;
            current.handler.removeMessages(11002);
            current.handler.removeMessages(11008);
            if (notify) {
                current.handler.sendEmptyMessage(11008);
            }
            current = null;
        }
    }

    @Override
    public void run() {
        List<FileItem> batch = new ArrayList<FileItem>();
        scan(new File(FileUtil.getStoragePath()), batch);
        synchronized (lock) {
            if (!cancelled) {
                post(batch);
                handler.sendEmptyMessage(11008);
                current = null;
            }
        }
    }

    /**
     * Hidden and unreadable entries are skipped; files count when they end in .pdf or .ppdf in any
     * case.
     */
    private void scan(File dir, List<FileItem> batch) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (cancelled) {
                return;
            }
            if (file.isHidden() || !file.canRead()) {
                continue;
            }
            if (file.isDirectory()) {
                scan(file, batch);
                continue;
            }
            String name = file.getName().toLowerCase();
            if (name.endsWith(".pdf") || name.endsWith(".ppdf")) {
                FileItem item = new FileItem();
                item.path = file.getPath();
                item.fullPath = file.getParent();
                item.name = file.getName();
                item.date = ClickThrottle.formatDate(file.lastModified());
                item.modifiedTime = file.lastModified();
                item.size = file.length();
                item.detail = FileUtil.formatSize(file.length());
                item.flags = 1;
                item.hidden = favorites.contains(item.path);
                batch.add(item);
                if (batch.size() >= BATCH_SIZE) {
                    synchronized (lock) {
                        if (!cancelled) {
                            post(batch);
                        }
                    }
                }
            }
        }
    }

    private void post(List<FileItem> batch) {
        if (!batch.isEmpty()) {
            handler.obtainMessage(11002, batch.toArray(new FileItem[batch.size()])).sendToTarget();
            batch.clear();
        }
    }
}
