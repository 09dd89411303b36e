package com.ralderia.home.actions;

import android.os.Handler;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Moves files and folders into a target folder on a worker thread, then posts message 11004 with
 * a Boolean that is true when every item was moved. A name already taken in the target folder gets
 * a free one, as with copying.
 */
class FileMover implements Runnable {
    private final Handler handler;
    private final List<FileItem> items;
    private final String destDir;

    private FileMover(Handler handler, List<FileItem> items, String destDir) {
        this.handler = handler;
        this.items = items;
        this.destDir = destDir;
    }

    static void move(Handler handler, List<FileItem> items, String destDir) {
        AppHub.getInstance().getSettings().runInThread(new FileMover(handler, new ArrayList<FileItem>(items), destDir), true);
    }

    @Override
    public void run() {
        boolean success = true;
        for (FileItem item : items) {
            File source = new File(item.path);
            File target = new File(FileUtil.getUniquePath(destDir + File.separator + source.getName()));
            // Renaming fails across storage volumes; the item is then copied and the source
            // deleted.
            if (!source.renameTo(target)) {
                success &= FileCopier.copyFile(source, target) && FileDeleter.deleteFile(source);
            }
        }
        handler.obtainMessage(11004, Boolean.valueOf(success)).sendToTarget();
    }
}
