/*
 * After a modify-mode refresh from refreshAnnot, resets the handler's state unless its annotation
 * is still the document's current one.
 */
package com.ralderia.doc.model;

class RefreshCallback implements AnnotResultCallback {
    final BaseAnnotHandler owner;

    RefreshCallback(BaseAnnotHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (owner.annot != owner.docView.getDocument().getCurrentAnnot()) {
            owner.resetState();
        }
    }
}
