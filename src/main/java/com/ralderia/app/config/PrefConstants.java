package com.ralderia.app.config;

public class PrefConstants {
    /**
     * The app's own preferences file; AppConstants.PREFS_NAME and PrefNames.APP name the same one.
     */
    public static final String APP_PREFS_NAME = "app_prefs";
}
