/*
 * getText supplies the reply's current contents for the read-only dialog. setText leaves the
 * annotation as it is.
 */
package com.ralderia.view.reply;

class ReplyDeleteCallback implements TextCallback {
    final ReplyDeleteClickListener listener;

    ReplyDeleteCallback(ReplyDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String getText() {
        return (String) listener.reply.getContents();
    }

    @Override
    public void setText(String text) {
    }
}
