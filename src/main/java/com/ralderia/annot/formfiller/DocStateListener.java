/*
 * When the document's state changes away from an old state of 0, it disables whichever of the
 * session's three panels exist and skips any that are null. Changes from any other state, and save
 * events, do nothing.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.DocumentStateListener;
import com.ralderia.doc.model.DM_Document;

class DocStateListener implements DocumentStateListener {

    final com.ralderia.annot.formfiller.FormFillerSession       SESSION;

    DocStateListener(FormFillerSession session) {
        SESSION = session;
    }

    @Override
    public void onDocumentStateChanged(DM_Document doc, int oldState) {
        if (oldState == 0) {
            if (SESSION.panelA != null)
                SESSION.panelA.setEnabled(false);
            if (SESSION.panelB != null)
                SESSION.panelB.setEnabled(false);
            if (SESSION.panelC != null)
                SESSION.panelC.setEnabled(false);
        }
    }

    @Override
    public void onDocumentSaved(DM_Document doc) {
    }
}
