/*
 * SQLite helper for the reader's database file at schema version 5. onCreate builds no tables.
 * onUpgrade adds missing columns to the cloud server, cloud task and StateHolder tables inside one
 * transaction. Each ALTER runs only when tableExists finds the table and columnExists does not
 * find the column. Because of these checks, the old version number is never consulted.
 */
package com.ralderia.app.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralderia.app.core.StateHolder;

class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // The version number is 5. Opening an existing file with a lower stored version makes
        // SQLiteOpenHelper call onUpgrade.
        super(context, "Zaltero_Reader.db", null, 5);
    }

    /**
     * Creates nothing, so on a fresh file the table checks in onUpgrade simply find no tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    // Adds columns that older schema versions lack.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The ALTERs commit only if setTransactionSuccessful runs before endTransaction; otherwise
        // they are rolled back together.
        db.beginTransaction();
        if (tableExists(db, "cloudserver")) {
            if (!columnExists(db, "cloudserver", "refreshtoken")) {
                db.execSQL("ALTER TABLE cloudserver ADD COLUMN refreshtoken TEXT");
            }
            if (!columnExists(db, "cloudserver", "unique_id")) {
                db.execSQL("ALTER TABLE cloudserver ADD COLUMN unique_id TEXT");
            }
        }

        if (tableExists(db, "cloudtask")) {
            if (!columnExists(db, "cloudtask", "refreshtoken")) {
                db.execSQL("ALTER TABLE cloudtask ADD COLUMN refreshtoken TEXT");
            }
            if (!columnExists(db, "cloudtask", "unique_id")) {
                db.execSQL("ALTER TABLE cloudtask ADD COLUMN unique_id TEXT");
            }
            if (!columnExists(db, "cloudtask", "eTag")) {
                db.execSQL("ALTER TABLE cloudtask ADD COLUMN eTag TEXT");
            }
            if (!columnExists(db, "cloudtask", "isFinish")) {
                db.execSQL("ALTER TABLE cloudtask ADD COLUMN isFinish INTEGER");
            }
        }

        // The table name comes from the StateHolder constant, so renaming it there changes which
        // table this step checks.
        if (tableExists(db, StateHolder.TABLE_NAME)
                && !columnExists(db, StateHolder.TABLE_NAME, "_screen_orientation")) {
            db.execSQL("ALTER TABLE "
                    + StateHolder.TABLE_NAME + " ADD COLUMN _screen_orientation INTEGER");
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public synchronized boolean tableExists(SQLiteDatabase db, String table_name) {
        boolean result = false;
        if (db == null || table_name == null) {
            return false;
        }
        Cursor cursor = null;
        // Any exception from the query is swallowed, and the method reports false.
        try {
            // Counts sqlite_master rows of type table whose name matches. The name is bound as a
            // parameter after trimming, so a count above 0 means the table exists.
            String sql = "select count(*) as CNT from sqlite_master where type ='table' and name =?";
            cursor = db.rawQuery(sql, new String[]{table_name.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    public synchronized boolean columnExists(SQLiteDatabase db, String table_name, String column_name) {
        boolean result = false;
        if (db != null) {
            // Queries all rows only to read the cursor's column names. The table name is
            // concatenated into the SQL unquoted. getColumnIndex returns -1 when the column is
            // absent.
            Cursor cursor = db.rawQuery("select * from " + table_name, null);
            int columnIndex = cursor.getColumnIndex(column_name);
            if (columnIndex != -1) {
                result = true;
            }
            cursor.close();
        }
        return result;
    }
}
