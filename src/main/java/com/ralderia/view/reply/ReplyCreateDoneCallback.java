/*
 * Runs after addComment reports its result. On success it builds a list item for the new reply
 * from the stored page index, name and text. The item is stamped with the document's author name
 * and the current time, then added to the adapter. The adapter is then rebuilt from the module's
 * reply root, the selection is cleared and the list is refreshed. On failure nothing changes.
 */
package com.ralderia.view.reply;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ReplyCreateDoneCallback implements AnnotResultCallback {
    final ReplyCreateCallback callback;
    final int pageIndex;
    final String key;
    final String text;

    ReplyCreateDoneCallback(ReplyCreateCallback callback, int pageIndex, String key, String text) {
        this.callback = callback;
        this.pageIndex = pageIndex;
        this.key = key;
        this.text = text;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            CommentItem reply = new CommentItem(callback.listener.panel.module, pageIndex, key, callback.listener.reply.getAnnotName());
            reply.setAuthor(RectConverter.getAuthorName(AppHub.getInstance().getReaderManager().getUtils().getDocument()));
            reply.setDate(ClickThrottle.formatDate(System.currentTimeMillis()));
            reply.setContents(text);
            // The type matches the Text type reported by reply annotations, and the item is
            // editable by its creator.
            reply.setType("Text");
            reply.setEditable(true);
            // The new item is added to the adapter first, and rebuild then runs from the module's
            // reply root.
            callback.listener.panel.module.adapter.addItem(reply);
            callback.listener.panel.module.adapter.rebuild(callback.listener.panel.module.replyRoot);
            // The parent item now has a child reply and is marked as not deletable.
            callback.listener.reply.setDeletable(false);
            callback.listener.panel.module.selectedItems.clear();
            callback.listener.panel.module.adapter.notifyDataSetChanged();
        }
    }
}
