/*
 * Acts on the result of the certificate check that starts adding public-key security. A failed
 * check only dismisses the certificate checker. A passed check either opens the encrypt
 * confirmation dialog, whose SaveConfirmListener carries on, or sends the security event at once
 * with NestedDocLoadListener waiting for the result. The certificate object is passed on unchanged
 * as the item list.
 */
package com.ralderia.security.pubkey;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.security.cert.certlist.CertCheckListener;
import com.ralderia.view.dialog.EncryptDialogFragment;

import java.util.ArrayList;

class PubkeyCertCallback implements CertCheckListener {
    final PubkeyHandler owner;

    PubkeyCertCallback(PubkeyHandler outer) {
        this.owner = outer;
    }

    @Override
    public void onCertChecked(boolean isSuccess, Object certificate, Bitmap header) {
        if (isSuccess) {
            // A save step is needed when the document has unsaved changes, or when it can only be
            // saved as a new file. For example, an unmodified read-only file that allows save-as
            // still goes to the dialog.
            if (owner.host.getDocManager().getDocument().isModified() || (owner.host.getDocManager().getDocument().canSaveAsFile() && !owner.host.getDocManager().getDocument().canModifyFile())) {
                FragmentManager fragmentManager = ((FragmentActivity) owner.host.getMainFrame().getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Any dialog still registered under the same tag is removed in the same
                // transaction, so only one encrypt dialog is attached at a time.
                Fragment prev = fragmentManager.findFragmentByTag("ZALTERO_SAVEDOC_ENCRYPT");
                if (prev != null) {
                    fragmentTransaction.remove(prev);
                }

                EncryptDialogFragment encryptDialog = EncryptDialogFragment.newInstance(true);
                encryptDialog.setCallback(new SaveConfirmListener(this, certificate));
                fragmentTransaction.add(encryptDialog, "ZALTERO_SAVEDOC_ENCRYPT");
                fragmentTransaction.commit();
            } else {
                // There is no save-as path on this branch, so slot 1 is false and no path is
                // stored.
                DM_Event event = new PubkeyReloadEvent(null);
                event.mType = 1;
                event.mDatas.setValue(1, false);
                ArrayList items = (ArrayList) certificate;
                owner.setItems(items, event, 1);
                owner.pendingItems = owner.extractFileIds(items);
                owner.host.getDocManager().getDocument().handleJniEvent(DM_Document.HANDLER_SECURITY, "PublicKey", event, new NestedDocLoadListener(this));
            }
        } else {
            owner.certChecker.dismiss();
        }
    }
}
