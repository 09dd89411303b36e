package com.ralderia.app.core;

import android.content.Context;

/**
 * Context-bound UI and storage helpers, built once by AppHub.getUiHelper with the hub's context.
 */
public class UiHelper {
    private final Context context;

    public UiHelper(Context context) {
        this.context = context;
    }
}
