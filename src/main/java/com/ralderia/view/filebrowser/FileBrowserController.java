package com.ralderia.view.filebrowser;

import android.view.View;

import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

/**
 * Drives a file list view: current path, selection mode, sorting, thumbnails and redraws.
 */
public interface FileBrowserController {
    
    View getView();
    
    List<FileItem> getItems();
    
    FileSortComparator getSortComparator();
    
    void setListener(FileItemListener listener);
    
    void setPath(String path);
    
    void loadThumbnail(String path, ThumbnailCallback callback);
    
    void setSelectionMode(boolean isOn);
    
    void toggleSelectAll();
    
    void refresh(boolean contentChanged);
    
    String getPath();
    
    void clearSelection();
}
