/*
 * Receives button actions from the certificate chooser dialog and turns the controller's selection
 * into a result for owner.callback. In single mode it returns the first selected certificate with
 * a password chosen by that certificate's mode. Otherwise it returns every selected certificate as
 * a list and empties the selection. Ids other than 4 and 1 are ignored.
 */
package com.ralderia.security.cert.certlist;

import android.util.SparseArray;

import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.listener.DialogActionListener;

import java.util.ArrayList;
import java.util.List;

class CertOperationCallback implements DialogActionListener {
    final CertListController owner;
    
    CertOperationCallback(CertListController certController) {
        owner = certController;
    }
    
    /**
     * Left empty, so the callback learns of the outcome only through onAction.
     */
    public void onDismiss() {
    }

    @Override
    public void onAction(long id) {
        // Action 4 closes the chooser and then reports the selection. Action 1 reports false with
        // no result.
        if (id == 4) {
            // The dialog is dismissed before the callback runs, and it is dismissed even when no
            // callback is set.
            AppHub.getInstance().getCommands().dismissDialog(owner.getDialog());
            if (owner.callback != null) {
                if (owner.singleMode) {
                    owner.reset();
                    owner.prepare();
                    // Assumes the selection holds at least one entry. Mode 1 picks the first
                    // stored password and mode 2 the second, each passed through decodePassword;
                    // any other mode, such as 0, gives no password.
                    final CertInfo cert = owner.selected.valueAt(0);
                    switch (cert.mode) {
                    case 1:
                        owner.callback.notifyResult(true, cert, CertListController.decodePassword(owner, owner.getPasswords().get(0)));
                        break;
                    case 2:
                        owner.callback.notifyResult(true, cert, CertListController.decodePassword(owner, owner.getPasswords().get(1)));
                        break;
                    default:
                        owner.callback.notifyResult(true, cert, null);
                        break;
                    }
                } else {
                    owner.reset();
                    final SparseArray<CertInfo> tmp = owner.selected;
                    final int size = tmp.size();
                    final List<CertInfo> list = new ArrayList<CertInfo>(size);
                    for (int i = 0; i < size; i++) {
                        final CertInfo cert = tmp.get(tmp.keyAt(i));
                        // Items are gathered in ascending key order. Only a status of exactly 3900
                        // gets the value 2 added, giving 3902; every other status is passed on
                        // unchanged.
                        if (cert.status == 3900) {
                            cert.status |= 2;
                        }
                        list.add(cert);
                    }
                    // tmp is the controller's own selected array, so this empties the selection
                    // after the list copy has been made, and the list still holds the items.
                    tmp.clear();
                    owner.callback.notifyResult(true, list, null);
                }
            }
        } else if (id == 1){
            owner.reset();
            if (owner.callback != null) {
                owner.callback.notifyResult(false, null, null);
            }
            // Cancelling also stores false under NeedImportFDF in the EmailReview preferences,
            // whether or not a callback is set.
            AppHub.getInstance().getPrefs().putBoolean("EmailReview", "NeedImportFDF", false);
        }
    }
}
