/*
 * Runs after modifyAnnot finishes for a reply edited from an item tap. On success it copies the
 * annotation's author, formatted modified date and contents into the list item, then refreshes the
 * adapter. On failure the item is left unchanged.
 */
package com.ralderia.view.reply;

import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ReplyAddDoneCallback implements AnnotResultCallback {
    final ReplyAddTask task;

    ReplyAddDoneCallback(ReplyAddTask task) {
        this.task = task;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (success) {
            // Values are read back from the annotation rather than from the typed text.
            task.callback.listener.reply.setAuthor(task.annot.getAuthor());
            task.callback.listener.reply.setDate(RectConverter.formatDate(task.annot.getModifiedDate()));
            task.callback.listener.reply.setContents(task.annot.getContents());
            task.callback.listener.panel.module.adapter.notifyDataSetChanged();
        }
    }
}
