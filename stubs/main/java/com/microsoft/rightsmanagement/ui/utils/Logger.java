/*
 * Stand-in for the Microsoft RMS UI library's Logger (not served by any registry): the stand-in
 * screens log their results through it while Android logging is on.
 */
package com.microsoft.rightsmanagement.ui.utils;

import android.util.Log;

public class Logger {
    private static final Logger INSTANCE = new Logger();
    private boolean mAndroidLogEnabled = true;

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void setAndroidLogEnabled(boolean enabled) {
        mAndroidLogEnabled = enabled;
    }

    public void d(String tag, String message) {
        if (mAndroidLogEnabled)
            Log.d(tag, message);
    }
}
