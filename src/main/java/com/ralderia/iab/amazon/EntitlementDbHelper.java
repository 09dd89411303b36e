/*
 * Creates the SQLite file entitlements.db at schema version 1, with one table mapping receipt ids
 * to users and SKUs.
 */
package com.ralderia.iab.amazon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EntitlementDbHelper extends SQLiteOpenHelper {

    public EntitlementDbHelper(Context context) {
        super(context, "entitlements.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // receipt_id is the primary key, so there is one row per receipt, and every column is
        // required.
        database.execSQL("create table entitlements(receipt_id text primary key not null, user_id text not null, sku text not null );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
