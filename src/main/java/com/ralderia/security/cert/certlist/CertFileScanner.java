/*
 * Walks every storage root from the UI helper breadth-first on whatever thread runs it. It posts
 * message 17 with each certificate File found and message 18 when the walk ends. start must be
 * called before run, since run returns at once without a handler. cancel, from any thread, stops
 * the walk at the next check, and then no message 18 is sent. Hidden files and directories are
 * skipped.
 */
package com.ralderia.security.cert.certlist;

import android.os.Handler;

import com.ralderia.app.AppHub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * FILE_NAME: CertFileScanner
 * PURPOSE: 证书文件搜索器
 */
class CertFileScanner implements Runnable {

    private Handler handler;
    /**
     * Volatile so that a cancel from another thread is seen by the scanning loop.
     */
    private volatile boolean cancelled;
    private boolean pfxOnly;

    public void cancel() {
        cancelled = true;
    }

    public void start(Handler h, boolean p) {
        handler = h;
        cancelled = false;
        pfxOnly = p;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void run() {
        if (handler == null)
            return;
        // Queue of directories still to list; roots that are directories seed it, while roots that
        // are plain files are tested directly.
        List<File> Toscan = new ArrayList<File>();
        List<String> s = AppHub.getInstance().getUiHelper().getStorageRoots();
        if (s != null) {
            for (int i = 0; i < s.size(); i++) {
                if (cancelled)
                    return;
                File sdcard = new File(s.get(i));
                if (sdcard.isDirectory() && !sdcard.isHidden())
                    Toscan.add(sdcard);
                else if (sdcard.isFile() && !sdcard.isHidden()) {
                    if (cancelled)
                        return;
                    // 17: a certificate file was found
                    if (isCertFile(sdcard.getName()))
                        handler.obtainMessage(17, sdcard).sendToTarget();
                }
            }
        }
        while (Toscan.size() > 0) {
            if (cancelled)
                return;
            // Taking from the head and appending subdirectories at the tail gives breadth-first
            // order, so shallower files are reported first.
            File scanDir = Toscan.remove(0);
            File[] files = scanDir.listFiles();
            // listFiles gives null for a directory it cannot read, which is then skipped.
            if (files != null)
                for (int i = 0; i < files.length; i++) {
                    if (cancelled)
                        return;
                    if (files[i].isDirectory() && !files[i].isHidden())
                        Toscan.add(files[i]);
                    else if (files[i].isFile() && !files[i].isHidden()) {
                        if (cancelled)
                            return;
                        if (isCertFile(files[i].getName()))
                            handler.obtainMessage(17, files[i]).sendToTarget();
                    }
                }
        }
        // 18: scan finished
        handler.obtainMessage(18).sendToTarget();
    }

    /**
     * Matches by extension, ignoring case: .pfx and .p12 always, .cer only when pfxOnly is false;
     * "ID.CER" matches only with pfxOnly false.
     */
    private boolean isCertFile(String fileName) {
        return fileName.toLowerCase().endsWith(".pfx")
                || fileName.toLowerCase().endsWith(".p12")
                || (!pfxOnly && (fileName.toLowerCase().endsWith(".cer")));
    }

}
