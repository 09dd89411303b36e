/*
 * Receives the result of the public-key event that is sent after the user picks a file to save to.
 * It reaches the handler through three links: PasswordInputListener, SaveConfirmListener and
 * PubkeyCertCallback.
 */
package com.ralderia.security.pubkey;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class OuterDocLoadListener implements AnnotResultCallback {
    final PasswordInputListener parent;

    OuterDocLoadListener(PasswordInputListener outer) {
        this.parent = outer;
    }

    @Override
    public void onResult(DM_Event event, boolean z, DM_Page pDRPage) {
        // Same handling as the other load listeners: onSecurityAdded on success, otherwise an
        // optional toast and then closing the document.
        if (z) {
            if (parent.parent.parent.owner.listener != null) {
                parent.parent.parent.owner.listener.onSecurityAdded();
            }
        } else {
            if (parent.parent.parent.owner.host.getDocManager().getDocument() != null) {
                AppHub.getInstance().getDialogManager().showToast(AppResource.getResourceId(AppResource.R2.string, "rv_document_open_failed", R.string.rv_document_open_failed));
            }
            parent.parent.parent.owner.host.closeDocument();
        }
    }
}
