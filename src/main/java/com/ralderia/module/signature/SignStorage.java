/*
 * Stores, lists and reads back saved signatures, each keyed by a title string. save writes a PNG
 * of the bitmap with its rect, colour and diameter, updating the row of a known title or inserting
 * a new one. markRecent stamps a row with the current time, so getRecentKeys can list rows by last
 * use. getSignData reads a row back into a map, and getThumbnail crops that bitmap to the stored
 * rect and scales it. Each method except delete takes the store from SignDatabase.getInstance.
 */
package com.ralderia.module.signature;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Saved signatures in SignDatabase, looked up by title.
 */
class SignStorage {

    /**
     * Saves a signature under title, or under a new title when it is null; returns the title.
     */
    static String save(String title, Bitmap bitmap, Rect rect, int color, float diameter) {
        SignDatabase db = SignDatabase.getInstance();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and the saved pixels come back
        // unchanged.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        ContentValues values = new ContentValues();
        values.put(SignDatabase.BITMAP, png.toByteArray());
        // Flattened to a string here, turned back into a Rect by unflattenFromString in
        // getSignData.
        values.put(SignDatabase.RECT, rect.flattenToString());
        values.put(SignDatabase.COLOR, color);
        values.put(SignDatabase.DIAMETER, diameter);
        // Only a given title is tried as an update; when no row takes it, the code falls through
        // to insert.
        if (title != null && db.store.update(SignDatabase.TABLE, values, SignDatabase.KEY, new String[] { title }) > 0)
            return title;
        // A null title gets a random UUID. A title with no matching row is inserted under that
        // same title.
        title = title != null ? title : UUID.randomUUID().toString();
        values.put(SignDatabase.KEY, title);
        // Starting at 0 keeps a new signature out of getRecentKeys until markRecent stamps it.
        values.put(SignDatabase.USED, 0L);
        db.store.insert(SignDatabase.TABLE, values);
        return title;
    }

    static void delete(SignDatabase db, String title) {
        db.store.delete(SignDatabase.TABLE, SignDatabase.KEY, new String[] { title });
    }

    /**
     * Titles, newest saved first.
     */
    static List<String> getKeys() {
        return keys(null, "_id DESC");
    }

    /**
     * Titles of the signatures used, the latest first; null when none was.
     */
    static List<String> getRecentKeys() {
        List<String> keys = keys(SignDatabase.USED + " > 0", SignDatabase.USED + " DESC");
        return keys.isEmpty() ? null : keys;
    }

    private static List<String> keys(String selection, String order) {
        List<String> keys = new ArrayList<String>();
        Cursor cursor = SignDatabase.getInstance().store.query(SignDatabase.TABLE, new String[] { SignDatabase.KEY }, selection, null, null, null, order);
        try {
            while (cursor.moveToNext())
                keys.add(cursor.getString(0));
        } finally {
            // Closed in finally, so the cursor is released even if reading a row throws.
            cursor.close();
        }
        return keys;
    }

    static void markRecent(String title) {
        ContentValues values = new ContentValues();
        values.put(SignDatabase.USED, System.currentTimeMillis());
        SignDatabase.getInstance().store.update(SignDatabase.TABLE, values, SignDatabase.KEY, new String[] { title });
    }

    /**
     * "bitmap", "rect", "color" and "diameter" of the signature; empty when there is none.
     */
    static HashMap<String, Object> getSignData(String title) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Cursor cursor = SignDatabase.getInstance().store.query(SignDatabase.TABLE,
                new String[] { SignDatabase.BITMAP, SignDatabase.RECT, SignDatabase.COLOR, SignDatabase.DIAMETER },
                SignDatabase.KEY + " = ?", new String[] { title }, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                byte[] png = cursor.getBlob(0);
                // The copy gives a mutable ARGB_8888 bitmap, so callers can draw into it.
                map.put("bitmap", BitmapFactory.decodeByteArray(png, 0, png.length).copy(Bitmap.Config.ARGB_8888, true));
                map.put("rect", Rect.unflattenFromString(cursor.getString(1)));
                map.put("color", cursor.getInt(2));
                map.put("diameter", cursor.getFloat(3));
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    /**
     * The drawn part of the signature scaled to fit width x height; null when there is none.
     */
    static Bitmap getThumbnail(String title, int width, int height) {
        HashMap<String, Object> map = getSignData(title);
        Bitmap bitmap = (Bitmap) map.get("bitmap");
        Rect rect = (Rect) map.get("rect");
        if (bitmap == null || rect == null || rect.isEmpty())
            return null;
        // The smaller ratio keeps the aspect. A 200x100 rect in a 100x100 box scales by 0.5 to
        // 100x50.
        float scale = Math.min((float) width / rect.width(), (float) height / rect.height());
        Bitmap part = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        // Math.max keeps each side at least 1. A 400x1 rect scaled by 0.25 would otherwise get
        // height 0.
        return Bitmap.createScaledBitmap(part, Math.max(1, (int) (rect.width() * scale)), Math.max(1, (int) (rect.height() * scale)), true);
    }
}
