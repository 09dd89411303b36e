package com.ralderia.home.actions;

import com.ralderia.app.AppHub;
import com.ralderia.view.filebrowser.FileItemListener;
import com.ralderia.view.filebrowser.adapter.FileItem;

/**
 * Per-item actions of the tab's list. Selecting an item makes it a favourite and deselecting it
 * removes it from the favourites; the item's hidden flag marks a favourite.
 */
class LocalFileItemListener implements FileItemListener {
    final LocalTab owner;

    LocalFileItemListener(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public void onItemOpen(FileItem item) {
        AppHub.getInstance().getHomeManager().openFile(item.path);
    }

    @Override
    public void onItemSelected(FileItem item) {
        owner.favorites.add(item.path);
        item.hidden = true;
        owner.fileAdapter.refresh(true);
    }

    /**
     * In the favourites view the item also leaves the list.
     */
    @Override
    public void onItemDeselected(FileItem item) {
        owner.favorites.remove(item.path);
        item.hidden = false;
        if (owner.state == LocalTab.STATE_FAVOR) {
            owner.fileItems.remove(item);
        }
        owner.fileAdapter.refresh(true);
    }

    @Override
    public void onItemLongPressed(FileItem item) {
    }
}
