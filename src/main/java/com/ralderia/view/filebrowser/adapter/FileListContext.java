/*
 * Callbacks an adapter uses to reach the browser: selection mode, touch enabling, row redraws, the
 * item listener, the context, the host's items and check toggles.
 */
package com.ralderia.view.filebrowser.adapter;

import android.content.Context;

import com.ralderia.view.filebrowser.FileItemListener;

import java.util.List;

public interface FileListContext {
    
    boolean isSelectionMode();
    
    void setTouchEnabled(boolean enable);
    
    void refreshItemView(String item);
    
    FileItemListener getListener();
    
    Context getContext();
    
    List<FileItem> getItems();
    
    boolean onItemChecked(boolean isChecked, int position, FileItem fileItem);
}
