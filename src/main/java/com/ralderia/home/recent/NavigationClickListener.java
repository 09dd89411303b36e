package com.ralderia.home.recent;

import android.view.View;

import com.ralderia.app.AppHub;

/**
 * Only opens the navigation panel, which then covers this item. Unlike the navigate item, it
 * never switches modules.
 */
class NavigationClickListener implements View.OnClickListener {
    final RecentTab owner;

    NavigationClickListener(RecentTab owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppHub.getInstance().getHomeManager().getHomeView().openDrawer();
    }
}
