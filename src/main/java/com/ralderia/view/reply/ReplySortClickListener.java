/*
 * Makes the tapped reply the only selected item and hands the selection to the module.
 */
package com.ralderia.view.reply;

import android.view.View;

import com.ralderia.app.util.ClickThrottle;

import java.util.Collections;

class ReplySortClickListener implements View.OnClickListener {
    final ReplyPanel panel;
    final CommentItem reply;

    ReplySortClickListener(ReplyPanel panel, CommentItem reply) {
        this.panel = panel;
        this.reply = reply;
    }
    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        // After the clear, the selection holds just this reply, so the sort and
        // handleSelectedItems work on a single item.
        panel.module.selectedItems.clear();
        if (!panel.module.selectedItems.contains(reply)) {
            panel.module.selectedItems.add(reply);
        }
        Collections.sort(panel.module.selectedItems);
        panel.module.handleSelectedItems();
    }
}
