/*
 * Receives the result of the public-key event that PubkeyCertCallback sends at once when no save
 * dialog is needed. It reaches the handler in one step.
 */
package com.ralderia.security.pubkey;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class NestedDocLoadListener implements AnnotResultCallback {
    final PubkeyCertCallback parent;

    NestedDocLoadListener(PubkeyCertCallback outer) {
        this.parent = outer;
    }

    @Override
    public void onResult(DM_Event event, boolean z, DM_Page pDRPage) {
        // Success calls onSecurityAdded on the listener, if there is one. Failure shows the
        // open-failed toast if a document is still loaded, and then closes the document.
        if (z) {
            if (parent.owner.listener != null) {
                parent.owner.listener.onSecurityAdded();
            }
        } else {
            if (parent.owner.host.getDocManager().getDocument() != null) {
                AppHub.getInstance().getDialogManager().showToast(AppResource.getResourceId(AppResource.R2.string, "rv_document_open_failed", R.string.rv_document_open_failed));
            }
            parent.owner.host.closeDocument();
        }
    }
}
