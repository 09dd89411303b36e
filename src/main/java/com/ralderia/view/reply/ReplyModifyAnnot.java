/*
 * Carries new text for an existing annotation into modifyAnnot while reporting the annotation's
 * existing author, so an edit keeps the original author.
 */
package com.ralderia.view.reply;

import com.ralderia.doc.model.DM_Annot;

class ReplyModifyAnnot extends AnnotAdapter {
    final ReplyModifyTask task;

    ReplyModifyAnnot(ReplyModifyTask task, DM_Annot annot, String text) {
        super(annot, text);
        this.task = task;
    }

    @Override
    public String getAuthor() {
        return annot.getAuthor();
    }
}
