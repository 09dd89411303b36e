/*
 * Handles the menu entry that opens an existing reply for modification. It hides the menu row,
 * marks that item's menu as closed and shows the comment dialog. ReplyModifyCallback applies any
 * changed text.
 */
package com.ralderia.view.reply;

import android.view.View;
import android.widget.LinearLayout;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.RectConverter;

class ReplyCheckClickListener implements View.OnClickListener {
    final ReplyPanel panel;
    final CommentItem reply;

    ReplyCheckClickListener(ReplyPanel panel, CommentItem reply) {
        this.panel = panel;
        this.reply = reply;
    }
    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        ((LinearLayout) view.getParent()).setVisibility(View.GONE);
        // The tag holds the item's position as an Integer, which is used to clear that item's flag
        // in menuStates.
        int itemPosition = (Integer) view.getTag();
        panel.menuStates.set(itemPosition, false);

        // Unlike a tap on the item itself, this check ignores canAddAnnot and looks only at
        // whether the author is read-only.
        boolean editable = !RectConverter.isReadOnly(AppHub.getInstance().getReaderManager().getUtils().getDocument(), reply.getAuthor());
        AnnotDialogs.showReplyDialogWith(editable, AnnotDialogs.commentStringId, new ReplyModifyCallback(this));
    }
}
