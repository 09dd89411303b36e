package com.ralderia.app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * The app's SQLite store. Tables are made by their users through createTable; each gets an
 * "_id" key. The database opens on first use, or through open.
 */
public class SessionStore {
    private final DatabaseHelper helper;
    private SQLiteDatabase database;

    public SessionStore(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    public boolean isOpen() {
        return database != null && database.isOpen();
    }

    public SQLiteDatabase getDatabase() {
        if (!isOpen()) {
            open();
        }
        return database;
    }

    public boolean tableExists(String table) {
        return helper.tableExists(getDatabase(), table);
    }

    /**
     * The table must exist.
     */
    public boolean columnExists(String table, String column) {
        return helper.columnExists(getDatabase(), table, column);
    }

    /**
     * Creates the table, unless it exists, with an autoincrement "_id" key followed by the
     * columns in order.
     */
    public void createTable(String table, List<DbColumn> columns) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (DbColumn column : columns) {
            sql.append(", ").append(column.name).append(' ').append(column.type);
        }
        sql.append(')');
        getDatabase().execSQL(sql.toString());
    }

    /**
     * Returns the new row's id, or -1 on failure.
     */
    public long insert(String table, ContentValues values) {
        return getDatabase().insert(table, null, values);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return getDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Updates the rows whose whereColumn equals whereArgs[0]; returns how many changed.
     */
    public int update(String table, ContentValues values, String whereColumn, String[] whereArgs) {
        return getDatabase().update(table, values, whereColumn + " = ?", whereArgs);
    }

    /**
     * The cloud page's call to forget an account: values holds only the row's "_id", and that row
     * goes (the id as a parameter); returns how many went.
     */
    public int update(String table, ContentValues values) {
        return getDatabase().delete(table, "_id = ?", new String[] {values.getAsString("_id")});
    }

    /**
     * Deletes the rows whose whereColumn equals whereArgs[0]; returns how many went.
     */
    public int delete(String table, String whereColumn, String[] whereArgs) {
        return getDatabase().delete(table, whereColumn + " = ?", whereArgs);
    }
}
