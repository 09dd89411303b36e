package com.ralderia.home;

import android.view.View;

import com.ralderia.home.imp.NavigationListener;
import com.ralderia.view.toolbar.ItemBar;

/**
 * The home view: a drawer holding the navigation toolbar, and a content area made of a top view
 * and a main view.
 */
public interface CloudResponse {
    ItemBar getToolbar();

    void setTopContent(View topContent);

    void setMainContent(View mainContent);

    void setListener(NavigationListener listener);

    /**
     * True unlocks the drawer, false locks it closed.
     */
    void setDrawerLocked(boolean enable);

    void openDrawer();

    void closeDrawer();

    boolean isDrawerOpen();
}
