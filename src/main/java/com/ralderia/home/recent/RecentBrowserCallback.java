/*
 * Listens to the recent browser's items. Selecting an item removes its path from the recent
 * records in the state holder.
 */
package com.ralderia.home.recent;

import com.ralderia.app.AppHub;
import com.ralderia.view.filebrowser.FileItemListenerAdapter;
import com.ralderia.view.filebrowser.adapter.FileItem;

class RecentBrowserCallback extends FileItemListenerAdapter {
    final RecentTab owner;

    RecentBrowserCallback(RecentTab owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(FileItem item) {
        AppHub.getInstance().getStateHolder().remove(item.path);
    }
}
