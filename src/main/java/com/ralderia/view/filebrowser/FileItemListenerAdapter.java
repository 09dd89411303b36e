/*
 * Gives empty bodies for open, deselect and long press, so a subclass need only implement
 * onItemSelected, which stays abstract.
 */
package com.ralderia.view.filebrowser;

import com.ralderia.view.filebrowser.adapter.FileItem;

public abstract class FileItemListenerAdapter implements FileItemListener {
    
    @Override
    public void onItemOpen(FileItem item) {
    }
    
    @Override
    public void onItemDeselected(FileItem item) {
    }
    
    @Override
    public void onItemLongPressed(FileItem item) {
    }
}
