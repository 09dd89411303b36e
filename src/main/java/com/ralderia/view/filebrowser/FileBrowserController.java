/*
 * Defines the operations pages use to drive a file browser: showing its view, moving between
 * paths, switching selection mode, reading checked items, loading thumbnails and sorting.
 * Implementers supply only the abstract methods. Each default method forwards unchanged to one of
 * them under another name, so every alias reaches the same reload, redraw or selection work as the
 * method it wraps.
 */
package com.ralderia.view.filebrowser;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

public interface FileBrowserController {
    
    View getView();
    
    List<FileItem> getCheckedItems();
    
    FileSortComparator getSortComparator();
    
    void setListener(FileItemListener listener);
    
    void setPath(String path);
    
    void loadThumbnail(String path, ThumbnailCallback callback);
    
    void setSelectionMode(boolean isOn);
    
    void toggleSelectAll();
    
    void refresh(boolean contentChanged);
    
    String getPath();
    
    void clearSelection();

    // Other names the pages call these by.

    default FileSortComparator getComparator() {
        return getSortComparator();
    }

    default String getCurrentPath() {
        return getPath();
    }

    default void setCurrentPath(String path) {
        setPath(path);
    }

    default void notifyDataChanged(boolean contentChanged) {
        refresh(contentChanged);
    }

    default void update(boolean contentChanged) {
        refresh(contentChanged);
    }

    default void refresh() {
        // Without an argument, refresh acts as refresh(true).
        refresh(true);
    }

    default void setEditMode(boolean isOn) {
        setSelectionMode(isOn);
    }

    default void setSelectable(boolean isOn) {
        setSelectionMode(isOn);
    }

    default void setFileItemListener(FileItemListener listener) {
        setListener(listener);
    }

    default View getContentView() {
        return getView();
    }

    default void updateFileItem(String path, ThumbnailCallback callback) {
        loadThumbnail(path, callback);
    }
}
