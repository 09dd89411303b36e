package com.ralderia.app.data;

import com.ralderia.app.config.PrefConstants;

/**
 * Preference files by area; the home screen's settings live in the app's own preferences file.
 */
public class PreferenceNames {
    public static final String HOME = PrefConstants.APP_PREFS_NAME;
}
