package com.ralderia.app.config;

/**
 * The preferences file of the app's own settings, such as the file sort order and the first-run
 * flags; it is the same file as PrefConstants.APP_PREFS_NAME.
 */
public class AppPrefs {
    public static final String NAME = PrefConstants.APP_PREFS_NAME;
}
