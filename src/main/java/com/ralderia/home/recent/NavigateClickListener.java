/*
 * Handles the recent tab's navigation item: it makes the tab the current home page, then closes
 * the drawer.
 */
package com.ralderia.home.recent;

import android.view.View;

import com.ralderia.app.AppHub;

class NavigateClickListener implements View.OnClickListener {
    final RecentTab owner;

    NavigateClickListener(RecentTab owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppHub.getInstance().getHomeManager().switchPage(owner);
        AppHub.getInstance().getHomeManager().getHomeView().closeDrawer();
    }
}
