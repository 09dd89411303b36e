/*
 * Exposes the app preferences file name again, equal to AppPrefs.NAME.
 */
package com.ralderia.app.config;

public class AppConstants {
    public static final String PREFS_NAME = PrefConstants.APP_PREFS_NAME;
}
