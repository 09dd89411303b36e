package com.ralderia.home.actions;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderia.app.AppHub;
import com.ralderia.app.storage.DbColumn;
import com.ralderia.app.storage.SessionStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The favourite files, kept in the hub's SessionStore table TABLE_NAME with one row per path. The
 * rows are read on first use; every change is written through at once.
 */
class FavoriteList {
    static final String TABLE_NAME = "favorite_docs";
    static final String COLUMN_FILE_PATH = "_file_path";

    private List<String> paths;

    private SessionStore getStore() {
        SessionStore store = AppHub.getInstance().getSessionStore();
        if (!store.tableExists(TABLE_NAME)) {
            store.createTable(TABLE_NAME, Collections.singletonList(new DbColumn(COLUMN_FILE_PATH, "VARCHAR")));
        }
        return store;
    }

    /**
     * The live list, in the order the favourites were added; remove takes entries out of it.
     */
    synchronized List<String> getPaths() {
        if (paths == null) {
            paths = new ArrayList<String>();
            Cursor cursor = getStore().query(TABLE_NAME, new String[]{COLUMN_FILE_PATH}, null, null, null, null, "_id");
            try {
                while (cursor.moveToNext()) {
                    paths.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
        }
        return paths;
    }

    synchronized boolean contains(String path) {
        return getPaths().contains(path);
    }

    /**
     * A path already in the list is not added again.
     */
    synchronized void add(String path) {
        if (contains(path)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_FILE_PATH, path);
        getStore().insert(TABLE_NAME, values);
        paths.add(path);
    }

    synchronized void remove(String path) {
        getStore().delete(TABLE_NAME, COLUMN_FILE_PATH, new String[]{path});
        getPaths().remove(path);
    }

    /**
     * Follows a rename: the path itself, or for a folder every path inside it, takes the new
     * name.
     */
    synchronized void rename(String oldPath, String newPath) {
        List<String> list = getPaths();
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i);
            String renamed = null;
            if (path.equals(oldPath)) {
                renamed = newPath;
            } else if (path.startsWith(oldPath + File.separator)) {
                renamed = newPath + path.substring(oldPath.length());
            }
            if (renamed != null) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_FILE_PATH, renamed);
                getStore().update(TABLE_NAME, values, COLUMN_FILE_PATH, new String[]{path});
                list.set(i, renamed);
            }
        }
    }
}
