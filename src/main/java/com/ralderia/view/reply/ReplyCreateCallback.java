/*
 * Adds a new reply under the chosen item. getText returns null, so the save button treats any
 * entered text as changed.
 */
package com.ralderia.view.reply;

import com.ralderia.app.util.RectConverter;

class ReplyCreateCallback implements TextCallback {
    final ReplyEditClickListener listener;

    ReplyCreateCallback(ReplyEditClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public void setText(String text) {
        // The item's level is passed as the page index.
        int pageIndex = listener.reply.getLevel();
        // A new name is generated here. The same name becomes the key of the list item created on
        // success, and the item's annotation name is passed as the parent.
        String annotName = RectConverter.generateName((String) null);
        AnnotDialogs.addComment(listener.panel.module.annot.getBBox(), pageIndex, annotName,
                listener.reply.getAnnotName(), text, new ReplyCreateDoneCallback(this, pageIndex, annotName, text));
    }
}
