/*
 * Takes the target path from the save-as dialog and sends the public-key security event that
 * writes the protected copy there. onCancel does nothing, so no event is sent.
 */
package com.ralderia.security.pubkey;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.file.FileSaveCallback;

import java.util.ArrayList;

class PasswordInputListener implements FileSaveCallback {
    final SaveConfirmListener parent;

    PasswordInputListener(SaveConfirmListener outer) {
        this.parent = outer;
    }

    @Override
    public void onFileSelected(final String str) {
        final DM_Event event = new PubkeyReloadEvent(str);
        // Slot 1 records whether a path was given and slot 2 carries the path; for a null path,
        // slot 1 is false and slot 2 is null.
        event.mType = 1;
        event.mDatas.setValue(1, str != null);
        event.mDatas.setValue(2, str);
        // The payload held by SaveConfirmListener is cast to ArrayList, so any other type fails
        // here with a ClassCastException.
        ArrayList items = (ArrayList) parent.data;
        parent.parent.owner.setItems(items, event, 1);
        parent.parent.owner.pendingItems = parent.parent.owner.extractFileIds(items);
        parent.parent.owner.host.getDocManager().getDocument().handleJniEvent(DM_Document.HANDLER_SECURITY, "PublicKey", event, new OuterDocLoadListener(this));
    }

    @Override
    public void onCancel() {
    }
}
