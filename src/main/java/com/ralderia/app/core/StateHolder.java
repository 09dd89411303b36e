package com.ralderia.app.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.ralderia.app.AppHub;
import com.ralderia.app.listener.DocListener;
import com.ralderia.app.recent.RecentChangeListener;
import com.ralderia.app.recent.RecentDoc;
import com.ralderia.app.storage.DbColumn;
import com.ralderia.app.storage.SessionStore;
import com.ralderia.doc.DocSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The recent-document state, kept in the hub's SessionStore table TABLE_NAME with one row per
 * document.
 */
public class StateHolder {
    public static final String TABLE_NAME = "recent_docs";
    public static final String COLUMN_FILE_PATH = "_file_path";
    public static final String COLUMN_OPEN_TIME = "_open_time";

    private final List<RecentDoc> recentDocs = new ArrayList<RecentDoc>();
    private final List<RecentChangeListener> listeners = new ArrayList<RecentChangeListener>();
    private final Map<String, DocListener> documents = new HashMap<String, DocListener>();

    /**
     * The recent documents, the last opened first, read again from the table (see reload). Always
     * the same list, so a holder of it sees later reloads. Empty while the table does not exist.
     */
    public List<RecentDoc> getRecentDocs() {
        reload();
        return recentDocs;
    }

    /**
     * Reads the list again from the table, then tells the change listeners.
     */
    public void reload() {
        recentDocs.clear();
        SessionStore store = AppHub.getInstance().getSessionStore();
        if (store.tableExists(TABLE_NAME)) {
            Cursor cursor = store.query(TABLE_NAME, new String[]{COLUMN_FILE_PATH, COLUMN_OPEN_TIME},
                    null, null, null, null, COLUMN_OPEN_TIME + " DESC");
            try {
                while (cursor.moveToNext()) {
                    recentDocs.add(new RecentDoc(cursor.getString(0), cursor.getLong(1)));
                }
            } finally {
                cursor.close();
            }
        }
        for (RecentChangeListener listener : new ArrayList<RecentChangeListener>(listeners)) {
            listener.onRecentChanged();
        }
    }

    /**
     * Records filePath as opened now: its row takes the new time, or a row is added.
     */
    public void add(String filePath) {
        SessionStore store = AppHub.getInstance().getSessionStore();
        store.createTable(TABLE_NAME, Arrays.asList(new DbColumn(COLUMN_FILE_PATH, "VARCHAR"),
                new DbColumn(COLUMN_OPEN_TIME, "INTEGER")));
        ContentValues values = new ContentValues();
        values.put(COLUMN_FILE_PATH, filePath);
        values.put(COLUMN_OPEN_TIME, System.currentTimeMillis());
        if (store.update(TABLE_NAME, values, COLUMN_FILE_PATH, new String[]{filePath}) == 0) {
            store.insert(TABLE_NAME, values);
        }
        reload();
    }

    /**
     * Drops filePath from the recent documents. Only a listed document may be removed, so the
     * table exists.
     */
    public void remove(String filePath) {
        AppHub.getInstance().getSessionStore().delete(TABLE_NAME, COLUMN_FILE_PATH, new String[]{filePath});
        reload();
    }

    /**
     * Empties the recent documents. The table must exist, as it does once a document is listed.
     */
    public void clearAll() {
        AppHub.getInstance().getSessionStore().getDatabase().delete(TABLE_NAME, null, null);
        reload();
    }

    public void addChangeListener(RecentChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(RecentChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The document that finishLoading last handed over under filePath, or null.
     */
    public DocListener getDocument(String filePath) {
        return documents.get(filePath);
    }

    /**
     * A loader is done with document: it is kept for getDocument under its path, which the loader
     * may have changed, and that path is recorded as opened now.
     */
    public void finishLoading(DocListener document) {
        documents.put(document.getFilePath(), document);
        add(document.getFilePath());
    }

    /**
     * After a successful save the document's own path, not its cache copy, is recorded as opened
     * now.
     */
    public void notifySaved(boolean saved, SaveRequest request, DocSettings descriptor) {
        if (saved) {
            add(descriptor.filePath);
        }
    }
}
