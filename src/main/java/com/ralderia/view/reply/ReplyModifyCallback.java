/*
 * Text callback behind the dialog opened by ReplyCheckClickListener. getText gives the reply's
 * current contents for comparison. setText loads the page of the matching annotation and applies
 * the new text through ReplyModifyTask.
 */
package com.ralderia.view.reply;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Annot;

class ReplyModifyCallback implements TextCallback {

    final ReplyCheckClickListener listener;

    ReplyModifyCallback(ReplyCheckClickListener listener) {
        this.listener = listener;
    }

    @Override
    public String getText() {
        return (String) listener.reply.getContents();
    }

    @Override
    public void setText(String text) {
        // The annotation is looked up by name on the page of the module's annotation. If nothing
        // matches, the edit is dropped.
        DM_Annot annot = listener.panel.module.annot.getPage().getAnnot(listener.reply.annotName);
        if (annot != null) {
            int pageIndex = annot.getPage().getPageIndex();
            AppHub.getInstance().getReaderManager().getUtils().getDocument().getPage(pageIndex, new ReplyModifyTask(this, annot, text));
        }
    }
}
