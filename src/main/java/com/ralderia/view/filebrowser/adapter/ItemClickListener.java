/*
 * Handles row taps on the browser list. In selection mode it toggles the tapped item's check
 * through viewContext; otherwise it saves the scroll position when needed and passes the tap to
 * the host.
 */
package com.ralderia.view.filebrowser.adapter;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    
    final FileBrowserView owner;

    ItemClickListener(FileBrowserView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BaseFileAdapter adapter = (BaseFileAdapter) parent.getAdapter();
        if (adapter == null) return;
        FileItem item = (FileItem) adapter.getItem(position);
        if (item == null) return;
        // Items with flags 65552 skip the toggle even in selection mode and go on to the host. In
        // selection mode, items with flags 256 are ignored.
        if ((owner.selectionMode) && (item.flags != 65552)) {
            if (item.flags != 256) owner.viewContext.onItemChecked(!item.selected, position, item);
            return;
        }
        if ((item.flags & 0x10) != 0) {
            // Saved before the host handles the tap, so setPath can restore it on a later back
            // move.
            int topPosition = owner.listView.getFirstVisiblePosition();
            owner.positionStack.push(topPosition);
        }
        owner.browserHost.onItemClick(view, item);
    }
}
