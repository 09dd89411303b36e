/*
 * Handles the result of the event that removes public-key security, and acts only on success. The
 * busy flag clears, the listener hears onSecurityRemoved, pending items are dropped, and the
 * password dialog is dismissed if it is showing. Failure leaves all of this as it was.
 */
package com.ralderia.security.pubkey;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PubkeyEventDismissListener implements AnnotResultCallback {
    final ShowDialogClickListener parent;

    PubkeyEventDismissListener(ShowDialogClickListener outer) {
        this.parent = outer;
    }

    @Override
    public void onResult(DM_Event event, boolean z, DM_Page pDRPage) {
        if (z) {
            parent.owner.busy = false;
            if (parent.owner.listener != null) {
                parent.owner.listener.onSecurityRemoved();
            }
            parent.owner.pendingItems = null;
            if (parent.owner.passwordDialog != null && parent.owner.passwordDialog.isShowing()) {
                parent.owner.passwordDialog.dismiss();
            }
        }
    }
}
