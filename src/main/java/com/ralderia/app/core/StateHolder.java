package com.ralderia.app.core;

import android.database.Cursor;

import com.ralderia.app.AppHub;
import com.ralderia.app.data.StateItem;
import com.ralderia.app.storage.SessionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent-document state, kept in the hub's SessionStore table TABLE_NAME with one row per
 * document.
 */
public class StateHolder {
    public static final String TABLE_NAME = "recent_docs";
    public static final String COLUMN_FILE_PATH = "_file_path";
    public static final String COLUMN_OPEN_TIME = "_open_time";

    /**
     * The recent documents, the last opened first. Empty while the table does not exist yet.
     */
    public List<StateItem> getItems() {
        List<StateItem> items = new ArrayList<StateItem>();
        SessionStore store = AppHub.getInstance().getSessionStore();
        if (!store.tableExists(TABLE_NAME)) {
            return items;
        }
        Cursor cursor = store.query(TABLE_NAME, new String[]{COLUMN_FILE_PATH, COLUMN_OPEN_TIME},
                null, null, null, null, COLUMN_OPEN_TIME + " DESC");
        try {
            while (cursor.moveToNext()) {
                items.add(new StateItem(cursor.getString(0), cursor.getLong(1)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
