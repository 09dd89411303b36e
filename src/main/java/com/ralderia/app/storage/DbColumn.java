package com.ralderia.app.storage;

/**
 * A column for SessionStore.createTable: its name and SQLite type, e.g. "VARCHAR" or "INTEGER".
 */
public class DbColumn {
    public final String name;
    public final String type;

    public DbColumn(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
