/*
 * Handles the menu entry that starts a new reply. It hides the menu row, clears the item's menu
 * flag and opens an editable dialog using the reply string. ReplyCreateCallback adds the entered
 * text as a child comment.
 */
package com.ralderia.view.reply;

import android.view.View;
import android.widget.LinearLayout;

import com.ralderia.app.util.ClickThrottle;

class ReplyEditClickListener implements View.OnClickListener {
    final ReplyPanel panel;
    final CommentItem reply;

    ReplyEditClickListener(ReplyPanel panel, CommentItem reply) {
        this.panel = panel;
        this.reply = reply;
    }
    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        ((LinearLayout) view.getParent()).setVisibility(View.GONE);
        int itemPosition = (Integer) view.getTag();
        panel.menuStates.set(itemPosition, false);

        // A null reply only closes the menu.
        if (reply != null) {
            AnnotDialogs.showReplyDialogWith(true, AnnotDialogs.replyStringId, new ReplyCreateCallback(this));
        }
    }
}
