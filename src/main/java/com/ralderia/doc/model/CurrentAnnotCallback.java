/*
 * After the repaint started by setAnnot, adopts the annotation and a cloned backup into the
 * handler, but only if it is still the document's current annotation.
 */
package com.ralderia.doc.model;

class CurrentAnnotCallback implements AnnotResultCallback {
    final DM_Annot annot;
    final BaseAnnotHandler owner;

    CurrentAnnotCallback(BaseAnnotHandler owner, DM_Annot annot) {
        this.owner = owner;
        this.annot = annot;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (annot == owner.docView.getDocument().getCurrentAnnot()) {
            owner.backupAnnot = annot.clone();
            owner.annot = annot;
        }
    }
}
