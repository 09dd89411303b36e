/*
 * Receives per-item events from the browser: open, select, deselect and long press, each with the
 * affected FileItem.
 */
package com.ralderia.view.filebrowser;

import com.ralderia.view.filebrowser.adapter.FileItem;

public interface FileItemListener {
    
    void onItemOpen(FileItem item);
    
    void onItemSelected(FileItem item);
    
    void onItemDeselected(FileItem item);
    
    void onItemLongPressed(FileItem item);
}
