package com.ralderia.module.signature;

import com.ralderia.app.AppHub;
import com.ralderia.app.storage.DbColumn;
import com.ralderia.app.storage.SessionStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of saved signatures in the app's store: one row a signature, keyed by its title,
 * with its bitmap (PNG), the rect drawn on, colour, diameter and when it was last used (0 for
 * never).
 */
class SignDatabase {
    static final String TABLE = "sign_data";
    static final String KEY = "sign_key";
    static final String BITMAP = "sign_bitmap";
    static final String RECT = "sign_rect";
    static final String COLOR = "sign_color";
    static final String DIAMETER = "sign_diameter";
    static final String USED = "sign_used";

    private static SignDatabase instance;
    final SessionStore store;

    private SignDatabase(SessionStore store) {
        this.store = store;
        List<DbColumn> columns = new ArrayList<DbColumn>();
        columns.add(new DbColumn(KEY, "VARCHAR"));
        columns.add(new DbColumn(BITMAP, "BLOB"));
        columns.add(new DbColumn(RECT, "VARCHAR"));
        columns.add(new DbColumn(COLOR, "INTEGER"));
        columns.add(new DbColumn(DIAMETER, "FLOAT"));
        columns.add(new DbColumn(USED, "INTEGER"));
        store.createTable(TABLE, columns);
    }

    /**
     * The table in the app's current store, made on first use.
     */
    static synchronized SignDatabase getInstance() {
        SessionStore store = AppHub.getInstance().getSessionStore();
        if (instance == null || instance.store != store)
            instance = new SignDatabase(store);
        return instance;
    }
}
