/*
 * Continues adding public-key security after the user confirms the encrypt dialog, holding the
 * certificate payload from PubkeyCertCallback. If the document can only be saved as a new file, a
 * file save dialog collects the path; otherwise the security event is sent at once.
 */
package com.ralderia.security.pubkey;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.EncryptCallback;
import com.ralderia.view.dialog.file.FileSaveDialog;

import java.util.ArrayList;

class SaveConfirmListener implements EncryptCallback {
    final PubkeyCertCallback parent;
    final Object data;

    SaveConfirmListener(PubkeyCertCallback outer, Object payload) {
        this.parent = outer;
        this.data = payload;
    }

    @Override
    public void onConfirmed(boolean z) {
        // The confirm flag is not checked, and a null payload turns the confirmation into a no-op.
        if (data != null) {
            // Example: a read-only file that allows save-as opens a dialog seeded with its current
            // path and the pdf extension, and PasswordInputListener then sends the event.
            if (parent.owner.host.getDocManager().getDocument().canSaveAsFile() && !parent.owner.host.getDocManager().getDocument().canModifyFile()) {
                new FileSaveDialog(parent.owner.host.getMainFrame().getActivity(),
                        parent.owner.host.getDocManager().getDocument().getDocumentInfo().filePath,
                        "pdf",
                        new PasswordInputListener(this)).show();
            } else {
                DM_Event event = new PubkeyReloadEvent(null);
                event.mType = 1;
                event.mDatas.setValue(1, false);
                ArrayList items = (ArrayList) data;
                parent.owner.setItems(items, event, 1);
                parent.owner.pendingItems = parent.owner.extractFileIds(items);
                parent.owner.host.getDocManager().getDocument().handleJniEvent(DM_Document.HANDLER_SECURITY, "PublicKey", event, new InnerDocLoadListener(this));
            }
        }
    }

    @Override
    public void onCancelled() {
    }
}
