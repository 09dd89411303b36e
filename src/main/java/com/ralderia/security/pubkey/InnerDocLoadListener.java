/*
 * Receives the result of the public-key security event that SaveConfirmListener sends when the
 * document can be changed in place. It reaches the handler through SaveConfirmListener and then
 * PubkeyCertCallback.
 */
package com.ralderia.security.pubkey;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class InnerDocLoadListener implements AnnotResultCallback {
    final SaveConfirmListener parent;

    InnerDocLoadListener(SaveConfirmListener outer) {
        this.parent = outer;
    }

    @Override
    public void onResult(DM_Event event, boolean z, DM_Page pDRPage) {
        // On success, the handler's listener, if set, is told that security was added. On failure,
        // a toast appears only while a document is still open, and the document is then closed.
        if (z) {
            if (parent.parent.owner.listener != null) {
                parent.parent.owner.listener.onSecurityAdded();
            }
        } else {
            if (parent.parent.owner.host.getDocManager().getDocument() != null) {
                AppHub.getInstance().getDialogManager().showToast(AppResource.getResourceId(AppResource.R2.string, "rv_document_open_failed", R.string.rv_document_open_failed));
            }
            parent.parent.owner.host.closeDocument();
        }
    }
}
