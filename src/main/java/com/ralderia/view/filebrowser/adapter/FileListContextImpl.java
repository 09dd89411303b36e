/*
 * Implements FileListContext by reading and writing the fields of the FileBrowserView that owns
 * it, so adapters share that view's selection state, listener and list. onItemChecked updates
 * items, the counts and allSelected, then redraws the list and reports to the host.
 */
package com.ralderia.view.filebrowser.adapter;

import android.content.Context;
import android.view.View;

import com.ralderia.view.filebrowser.FileItemListener;

import java.util.List;

class FileListContextImpl implements FileListContext {
    
    final FileBrowserView owner;

    FileListContextImpl(FileBrowserView owner) {
        this.owner = owner;
    }
    
    @Override
    public FileItemListener getListener() {
        return owner.listener;
    }

    @Override
    public void refreshItemView(String path) {
        // Only on-screen rows are scanned. With firstVisible 10 and a match at position 12, child
        // 2 is handed to the adapter's getView to rebind. A path not on screen does nothing, and
        // the first match ends the scan.
        if (path == null || path.length() == 0) return;
        int firstVisible = owner.listView.getFirstVisiblePosition();
        int lastVisible = owner.listView.getLastVisiblePosition();
        for (int i = firstVisible; i <= lastVisible; i++) {
            FileItem item = (FileItem) owner.listView.getItemAtPosition(i);
            if (item == null || !path.equals(item.path)) continue;
            View child = owner.listView.getChildAt(i - firstVisible);
            owner.adapter.getView(i, child, owner.listView);
            return;
        }
    }

    @Override
    public void setTouchEnabled(boolean enable) {
        owner.touchEnabled = enable;
    }

    @Override
    public Context getContext() {
        return owner.context;
    }

    @Override
    public List<FileItem> getItems() {
        return owner.browserHost.getItems();
    }

    @Override
    public boolean onItemChecked(boolean isChecked, int position, FileItem item) {
        if (isChecked) {
            // In single-select mode a new item replaces the one held: the old one is unticked, its
            // count decreased and the list reset.
            if (owner.singleSelect) {
                if (owner.items.size() >= 1 && !owner.items.contains(item)) {
                    FileItem selectedItem = owner.items.get(0);
                    selectedItem.selected = false;
                    if ((selectedItem.flags & 1) != 0) {
                        owner.folderCount--;
                    } else {
                        owner.fileCount--;
                    }
                    owner.items.clear();
                    owner.items.add(item);
                }
            }
            if (!owner.items.contains(item)) {
                owner.items.add(item);
            }
            if ((item.flags & 1) != 0) {
                owner.folderCount++;
            } else {
                owner.fileCount++;
            }
        } else {
            // Counts drop only when the item was in the list, so unchecking an unchecked item
            // leaves them unchanged.
            if (owner.items.remove(item)) {
                if ((item.flags & 1) != 0) {
                    owner.folderCount--;
                } else {
                    owner.fileCount--;
                }
            }
        }
        item.selected = isChecked;
        final int selectedCount = owner.items.size();
        // For an item with flags 257, items flagged 256 are added to selectedCount before
        // comparing with the host's total. With 5 items, one flagged 256 and 4 selected, 1 + 4 = 5
        // gives true.
        if (item.flags == 257) {
            int parentDirCount = 0;
            List<FileItem> list = this.getItems();
            for (FileItem fileItem : list) {
                if (fileItem.flags == 256) parentDirCount++;
            }
            owner.allSelected = (parentDirCount + selectedCount == owner.browserHost.getItems().size());
        } else {
            owner.allSelected = (selectedCount == owner.browserHost.getItems().size());
        }
        // The list is redrawn before the host is told, and the result is true in every case.
        owner.refresh(true);
        owner.browserHost.onSelectionChanged(owner.allSelected, owner.fileCount, owner.folderCount);
        return true;
    }

    @Override
    public boolean isSelectionMode() {
        return owner.selectionMode;
    }
}
