/*
 * Forwards each recent-records change to a RefreshRunnable posted on the main handler, so the
 * tab's views update later on that handler's thread.
 */
package com.ralderia.home.recent;

import com.ralderia.app.AppHub;
import com.ralderia.app.recent.RecentChangeListener;

class TabListener implements RecentChangeListener {
    final RecentTab owner;

    TabListener(RecentTab owner) {
        this.owner = owner;
    }

    @Override
    public void onRecentChanged() {
        AppHub.getInstance().getSettings().getMainHandler().post(new RefreshRunnable(this));
    }
}
