package com.ralderia.app.util;

import android.view.View;

/**
 * Settings and helpers shared by the annotation tools.
 */
public class AnnotSettings {

    /**
     * Runs before the reader's active tool changes: the soft keyboard that a tool's text input
     * opened over view is put away, and focus moves to focusView when one is given.
     */
    public static void update(View view, View focusView) {
        ClickThrottle.hideSoftInput(view);
        if (focusView != null) {
            focusView.requestFocus();
        }
    }
}
