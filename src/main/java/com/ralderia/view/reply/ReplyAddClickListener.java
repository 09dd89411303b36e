/*
 * Handles a tap on a reply item. If any item's menu is open, the tap only closes the first open
 * menu and refreshes the list. Otherwise it opens the comment dialog with ReplyAddCallback, which
 * receives the edited text.
 */
package com.ralderia.view.reply;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.RectConverter;

class ReplyAddClickListener implements View.OnClickListener {
    final ReplyPanel panel;
    final CommentItem reply;

    ReplyAddClickListener(ReplyPanel panel, CommentItem reply) {
        this.panel = panel;
        this.reply = reply;
    }
    @Override
    public void onClick(View view) {
        // Returns early whenever ClickThrottle.isFastClick reports true, so repeated quick taps
        // are dropped.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        // The view tag must hold an Integer, or this cast throws.
        int pos = (Integer) view.getTag();
        boolean opened = false;
        int selectedOpenedIndex = 0;
        // Finds the first true entry. For example, states [false, true, true] give index 1, and
        // only that menu is closed.
        for (int i = 0; i < panel.menuStates.size(); i++) {
            if (panel.menuStates.get(i)) {
                opened = true;
                selectedOpenedIndex = i;
                break;
            }
        }

        // A click while an item menu is open only closes that menu
        if (opened) {
            panel.menuStates.set(selectedOpenedIndex, false);
            panel.module.adapter.notifyDataSetChanged();
        } else {
            // The dialog is editable only when the document accepts new annotations and isReadOnly
            // returns false for the reply's author.
            boolean editable = AppHub.getInstance().getReaderManager().getUtils().getDocument().canAddAnnot() &&
                    !RectConverter.isReadOnly(AppHub.getInstance().getReaderManager().getUtils().getDocument(), reply.getAuthor());
            AnnotDialogs.showReplyDialogWith(editable, AnnotDialogs.commentStringId, new ReplyAddCallback(this));
        }
    }
}
