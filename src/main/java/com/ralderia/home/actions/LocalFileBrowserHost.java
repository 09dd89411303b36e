package com.ralderia.home.actions;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.view.filebrowser.FileBrowserHost;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.List;

/**
 * Connects the tab's file list to the tab: it supplies the listing, opens folders and PDF files,
 * follows path changes and keeps the edit toolbar in step with the selection.
 */
class LocalFileBrowserHost implements FileBrowserHost<FileItem> {
    final LocalTab owner;

    LocalFileBrowserHost(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public List<FileItem> getItems() {
        return owner.fileItems;
    }

    /**
     * Folders (flag 16) open in the list; files are handed to the home manager, which starts the
     * reader.
     */
    @Override
    public void onItemClick(View browserView, FileItem fileItem) {
        if ((fileItem.flags & 16) != 0) {
            owner.fileAdapter.setPath(fileItem.path);
        } else {
            AppHub.getInstance().getHomeManager().openFile(fileItem.path);
        }
    }

    /**
     * The path bar always follows the path; only the folder view lists it again.
     */
    @Override
    public void onPathChanged(String path) {
        owner.currentDir = path;
        owner.pathView.setPath(path);
        if (owner.state == LocalTab.STATE_NORMAL) {
            owner.refreshFileList();
        }
    }

    /**
     * The counter shows how many items are selected. Rename needs exactly one item; copy, move
     * and delete need at least one; share needs at least one and files only.
     */
    @Override
    public void onSelectionChanged(boolean isAllSelected, int fileCount, int folderCount) {
        List<FileItem> selection = owner.fileAdapter.getCheckedItems();
        int count = selection.size();
        boolean filesOnly = count > 0;
        for (FileItem item : selection) {
            filesOnly &= new File(item.path).isFile();
        }
        owner.editCounterButton.setText(String.valueOf(count));
        owner.selectAllView.getCheckBox().setChecked(isAllSelected);
        owner.renameButton.setEnabled(count == 1);
        owner.copyButton.setEnabled(count > 0);
        owner.moveButton.setEnabled(count > 0);
        owner.deleteButton.setEnabled(count > 0);
        owner.shareButton.setEnabled(filesOnly);
    }
}
