/*
 * Feeds the recent tab's file browser. It returns the tab's own recentDocs list as the items,
 * ignores path and selection changes, and opens a tapped item through the home manager.
 */
package com.ralderia.home.recent;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.app.recent.RecentDoc;
import com.ralderia.view.filebrowser.FileBrowserHost;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

class FileBrowserListener implements FileBrowserHost {
    final RecentTab owner;

    FileBrowserListener(RecentTab owner) {
        this.owner = owner;
    }

    @Override
    public List<RecentDoc> getItems() {
        // This is the same list reference that RecentTab sorted in onLoad.
        return owner.recentDocs;
    }

    @Override
    public void onPathChanged(String newPath) {

    }

    @Override
    public void onSelectionChanged(boolean currentSelected, int selectedCount, int selectFileCount) {

    }

    @Override
    public void onItemClick(View v, FileItem item) {
        AppHub.getInstance().getHomeManager().openFile(item.path);
    }

}
