/*
 * Text callback behind the dialog opened by ReplyAddClickListener. getText supplies the reply's
 * current contents so the save button can compare against them. setText finds the annotation with
 * the reply's name on the module's page and loads that page asynchronously. ReplyAddTask then
 * applies the text.
 */
package com.ralderia.view.reply;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Annot;

class ReplyAddCallback implements TextCallback {

    final ReplyAddClickListener listener;

    ReplyAddCallback(ReplyAddClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String getText() {
        return (String) listener.reply.getContents();
    }

    @Override
    public void setText(String text) {
        // If no annotation has that name, the new text is dropped.
        DM_Annot annot = listener.panel.module.annot.getPage().getAnnot(listener.reply.annotName);
        if (annot != null) {
            int pageIndex = annot.getPage().getPageIndex();
            AppHub.getInstance().getReaderManager().getUtils().getDocument().getPage(pageIndex, new ReplyAddTask(this, annot, text));
        }
    }
}
