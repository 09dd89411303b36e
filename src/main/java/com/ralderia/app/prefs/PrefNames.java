/*
 * Gives the app-wide preferences file name, taken straight from PrefConstants.
 */
package com.ralderia.app.prefs;

import com.ralderia.app.config.PrefConstants;

public class PrefNames {
    public static final String APP = PrefConstants.APP_PREFS_NAME;
}
