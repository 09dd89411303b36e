/*
 * Resyncs the recent tab on the main thread after a records change: Clear is enabled only when
 * there are records, the hint shows only when there are none, and then the list refreshes.
 */
package com.ralderia.home.recent;

class RefreshRunnable implements Runnable {
    final TabListener owner;

    RefreshRunnable(TabListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.clearItem.setEnable(owner.owner.recentDocs.size() > 0);
        owner.owner.emptyView.setEmptyVisible(owner.owner.recentDocs.size() == 0);
        owner.owner.fileList.refresh(true);
    }
}
