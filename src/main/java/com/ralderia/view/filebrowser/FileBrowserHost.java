/*
 * Callbacks a browser view makes to the page that owns it: path changes, selection counts and item
 * taps. getItems hands the view the list it shows and selects from, and updateSelection forwards
 * unchanged to onSelectionChanged.
 */
package com.ralderia.view.filebrowser;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

public interface FileBrowserHost<T extends FileItem> {
    
    void onPathChanged(String path);
    
    void onSelectionChanged(boolean isAllSelected, int fileCount, int folderCount);
    
    List<T> getItems();
    
    void onItemClick(View browserView, FileItem fileItem);

    default void updateSelection(boolean isAllSelected, int fileCount, int folderCount) {
        onSelectionChanged(isAllSelected, fileCount, folderCount);
    }
}
