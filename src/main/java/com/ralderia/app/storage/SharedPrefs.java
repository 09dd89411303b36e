/*
 * Thin wrapper over Android SharedPreferences in which every call names the preferences file to
 * use. The getters return the stored value, or the given default when the key is absent. The
 * putters write one key and commit it. The preferences object and editor live in static fields
 * that every call overwrites, so all instances share them.
 */
package com.ralderia.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
    /**
     * This holds whichever preferences file the most recent call of any instance opened. It is not
     * a cache: every method reassigns it before use.
     */
    private static SharedPreferences prefs;
    private static SharedPreferences.Editor prefsEditor;
    private Context context = null;

    public SharedPrefs(Context context) {
        this.context = context;
    }

    public float getFloat(String sPreferencesName, String name, float defaultValue) {
        // MODE_PRIVATE limits the file to this application.
        prefs = context.getSharedPreferences(sPreferencesName, Context.MODE_PRIVATE);
        // SharedPreferences throws ClassCastException if the key holds a value of another type,
        // for example an int stored with putInt.
        return prefs.getFloat(name, defaultValue);
    }

    public int getInt(String sPreferencesName, String name, int defaultValue) {
        prefs = context.getSharedPreferences(sPreferencesName, Context.MODE_PRIVATE);
        return prefs.getInt(name, defaultValue);
    }

    public String getString(String sPreferencesName, String name, String defaultValue) {
        prefs = context.getSharedPreferences(sPreferencesName, Context.MODE_PRIVATE);
        return prefs.getString(name, defaultValue);
    }

    public boolean getBoolean(String sPreferencesName, String name, boolean defaultValue) {
        prefs = context.getSharedPreferences(sPreferencesName, Context.MODE_PRIVATE);
        return prefs.getBoolean(name, defaultValue);
    }

    public void putFloat(String sPreferencesName, String name, float value) {
        prefs = context.getSharedPreferences(sPreferencesName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putFloat(name, value);
        // commit writes to disk synchronously on the calling thread. Its boolean success result is
        // discarded here.
        prefsEditor.commit();
    }

    public void putInt(String sPreferencesName, String name, int value) {
        prefs = context.getSharedPreferences(sPreferencesName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putInt(name, value);
        prefsEditor.commit();
    }

    public void putString(String sPreferencesName, String name, String value) {
        prefs = context.getSharedPreferences(sPreferencesName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putString(name, value);
        prefsEditor.commit();
    }

    public void putBoolean(String sPreferencesName, String name, boolean value) {
        prefs = context.getSharedPreferences(sPreferencesName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean(name, value);
        prefsEditor.commit();
    }
}
