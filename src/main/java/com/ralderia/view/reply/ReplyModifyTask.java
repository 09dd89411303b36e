/*
 * Receives the loaded page for ReplyModifyCallback. If loading succeeded, it wraps the annotation
 * and new text in ReplyModifyAnnot and asks the page to modify the annotation.
 * ReplyModifyDoneCallback then updates the list.
 */
package com.ralderia.view.reply;

import com.ralderia.app.common.BaseListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class ReplyModifyTask extends BaseListener<DM_Page, Void, Void> {
    final ReplyModifyCallback callback;
    final DM_Annot annot;
    final String text;

    ReplyModifyTask(ReplyModifyCallback callback, DM_Annot annot, String text) {
        this.callback = callback;
        this.annot = annot;
        this.text = text;
    }

    @Override
    public void onResult(boolean success, DM_Page page, Void source, Void result) {
        // A failed page load ends the edit without any change.
        if (success) {
            AnnotAdapter item = new ReplyModifyAnnot(this, annot, text);
            page.modifyAnnot(annot, item, true, new ReplyModifyDoneCallback(this));
        }
    }
}
