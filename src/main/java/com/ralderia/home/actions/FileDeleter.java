package com.ralderia.home.actions;

import android.os.Handler;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Deletes files and folders, with everything in them, on a worker thread, then posts message
 * 11005 with a Boolean that is true when every item is gone.
 */
class FileDeleter implements Runnable {
    private final Handler handler;
    private final List<FileItem> items;

    private FileDeleter(Handler handler, List<FileItem> items) {
        this.handler = handler;
        this.items = items;
    }

    static void delete(Handler handler, List<FileItem> items) {
        AppHub.getInstance().getSettings().runInThread(new FileDeleter(handler, new ArrayList<FileItem>(items)), true);
    }

    @Override
    public void run() {
        boolean success = true;
        for (FileItem item : items) {
            success &= deleteFile(new File(item.path));
        }
        handler.obtainMessage(11005, Boolean.valueOf(success)).sendToTarget();
    }

    static boolean deleteFile(File file) {
        FileUtil.deleteFiles(file, false);
        return file.delete();
    }
}
