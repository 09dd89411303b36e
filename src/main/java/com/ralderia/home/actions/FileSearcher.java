package com.ralderia.home.actions;

import android.os.Handler;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.FileUtil;

import java.io.File;
import java.util.Locale;

/**
 * Searches the storage root by file name. Each search gets a new id; every PDF whose name holds
 * the keyword, in any case, is posted as message 11001 with the id in arg1 and the File in obj.
 * A newer search or stop ends the older walk and makes its late hits stale.
 */
class FileSearcher {
    private Handler handler;
    private volatile String keyword;
    private volatile int searchId;

    /**
     * Starts a search session posting to handler; nothing is searched until search is called.
     */
    void start(Handler handler) {
        this.handler = handler;
        this.keyword = null;
        this.searchId++;
    }

    /**
     * Starts a search for keyword; a blank keyword only ends the current one.
     */
    void search(String keyword) {
        final int id = ++searchId;
        if (keyword == null || keyword.trim().length() == 0) {
            this.keyword = null;
            return;
        }
        this.keyword = keyword.trim();
        AppHub.getInstance().getSettings().runInThread(new Walk(id, this.keyword.toLowerCase(Locale.getDefault())), true);
    }

    void stop() {
        keyword = null;
        searchId++;
    }

    String getKeyword() {
        return keyword;
    }

    int getSearchId() {
        return searchId;
    }

    private class Walk implements Runnable {
        final int id;
        final String lowerKeyword;

        Walk(int id, String lowerKeyword) {
            this.id = id;
            this.lowerKeyword = lowerKeyword;
        }

        @Override
        public void run() {
            walk(new File(FileUtil.getStoragePath()));
        }

        private void walk(File dir) {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                if (id != searchId) {
                    return;
                }
                if (file.isHidden() || !file.canRead()) {
                    continue;
                }
                if (file.isDirectory()) {
                    walk(file);
                    continue;
                }
                String name = file.getName().toLowerCase(Locale.getDefault());
                if ((name.endsWith(".pdf") || name.endsWith(".ppdf")) && name.contains(lowerKeyword)) {
                    handler.obtainMessage(11001, id, 0, file).sendToTarget();
                }
            }
        }
    }
}
