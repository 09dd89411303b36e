package com.ralderia.home;

import android.content.Context;
import android.view.View;

/**
 * A page of the home screen. The home controller loads every page when the activity is created,
 * shows one page's top view and content view at a time, and asks the pages in turn to handle back.
 */
public interface Page {
    void onLoad(Context context);

    void onUnload(Context context);

    void onActivated();

    void onDeactivated();

    View getContentView(Context context);

    View getTopView(Context context);

    /**
     * Returns true when the page consumed the back key.
     */
    boolean handleBack();
}
