package com.ralderia.security.pubkey;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.saveas.SaveAsListener;

import java.util.ArrayList;

/**
 * Continues encryption once the Save As dialog returns a string.
 */
class PasswordInputListener implements SaveAsListener {
    final SaveConfirmListener parent;

    PasswordInputListener(SaveConfirmListener outer) {
        this.parent = outer;
    }

    @Override
    public void onConfirm(final String str) {
        final DM_Event event = new Pubkey_Support$1$1$1$1(this, str);
        event.mType = 1;
        // Slot 1 records whether a string came back; slot 2 carries the string itself, which may
        // be null.
        event.mDatas.setValue(1, str != null);
        event.mDatas.setValue(2, str);
        ArrayList items = (ArrayList) parent.data;
        parent.parent.owner.setItems(items, event, 1);
        parent.parent.owner.pendingItems = parent.parent.owner.extractFileIds(items);
        parent.parent.owner.host.getDocManager().getDocument().handleJniEvent(3, "PublicKey", event, new OuterDocLoadListener(this));
    }

    @Override
    public void onCancel() {
    }
}
