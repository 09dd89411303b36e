/*
 * Receives an outline item after its children have been loaded. The first result is the root: its
 * children fill both the full and the visible lists, and the root is recorded as the parent of
 * each. Later results insert the children right after the loaded item in the full list, keep
 * parents aligned index for index, and append them to the visible list. Each time the view model
 * is updated and message 100 is posted, so view updates go through the handler. The success flag
 * is only logged.
 */
package com.ralderia.read.outline;

import android.os.Message;

import com.ralderia.app.common.ResultListener;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.doc.model.DM_Document;

class OutlineLoadCallback implements ResultListener<DM_Document.OutlineItem, Void, Void> {
    final OutlinePanel panel;

    OutlineLoadCallback(OutlinePanel outlinePanel) {
        this.panel = outlinePanel;
    }

    @Override
    public void onResult(boolean z, DM_Document.OutlineItem outlineItem, Void voidR, Void voidR2) {
        int i = 0;
        AppLogger.info("==/RD_OutlineSupport", "success:" + z);
        int indexOf;
        // An empty full list marks the first, root-level result.
        if (this.panel.allItems.size() == 0) {
            this.panel.allItems.addAll(outlineItem.mChildren);
            for (indexOf = 0; indexOf < outlineItem.mChildren.size(); indexOf++) {
                this.panel.parents.add(outlineItem);
            }
            this.panel.visibleItems.clear();
            this.panel.visibleItems.addAll(this.panel.allItems);
            // State 2 marks a finished root load.
            this.panel.state = 2;
            this.panel.applyItems(this.panel.visibleItems);
            // Message 100 is posted only when an adapter exists, since the handler calls
            // notifyDataSetChanged on it.
            if (this.panel.adapter != null) {
                Message message = new Message();
                message.arg1 = this.panel.state;
                message.what = 100;
                this.panel.handler.sendMessage(message);
            }
            AppLogger.info("==/RD_OutlineSupport", "mOutlineList.size():" + this.panel.allItems.size());
            return;
        }
        indexOf = this.panel.allItems.indexOf(outlineItem);
        // A result for an item not in the full list is ignored.
        if (indexOf >= 0) {
            // With allItems [A, B, C] and B at index 1 having children x and y, the list becomes
            // [A, B, x, y, C], and B is added to parents at indices 2 and 3.
            this.panel.allItems.addAll(indexOf + 1, outlineItem.mChildren);
            while (i < outlineItem.mChildren.size()) {
                this.panel.parents.add((i + indexOf) + 1, outlineItem);
                i++;
            }
            // Children are appended after the items already visible rather than replacing them.
            this.panel.visibleItems.addAll(outlineItem.mChildren);
            this.panel.state = 0;
            this.panel.applyItems(this.panel.visibleItems);
            if (this.panel.adapter != null) {
                Message message2 = new Message();
                message2.arg1 = this.panel.state;
                message2.what = 100;
                this.panel.handler.sendMessage(message2);
            }
        }
    }

    @Override
    public void onProgress(long j) {
    }
}
