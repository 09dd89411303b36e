/*
 * Handles a tap on a certificate row's info icon by handing the row's CertInfo to the list
 * controller's operations object. If the item's loaded flag is false, it opens the item with its
 * stored detail when a password and a detail are both present, and through the two-argument open
 * with null otherwise. If the flag is true, the detail is read from filePath when missing and kept
 * on the item, and a failed read shows an error message instead.
 */
package com.ralderia.security.cert.certlist;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.AppResource.R2;
import com.ralderia.app.util.ClickThrottle;

class CertInfoClickListener implements View.OnClickListener {
    final CertListAdapter adapter;
    
    final CertInfo certItem;
    
    CertInfoClickListener(CertListAdapter listAdapter, CertInfo cert) {
        this.adapter = listAdapter;
        this.certItem = cert;
    }

    @Override
    public void onClick(View view) {
        if (certItem != null) {
            if (!certItem.loaded) {
                if (!ClickThrottle.isEmpty(certItem.password) && certItem.detail != null) {
                    if (adapter.owner.operations != null) {
                        adapter.owner.operations.open(certItem);
                    }
                } else if (adapter.owner.operations != null) {                    
                    adapter.owner.operations.open(certItem, null);
                }
            } else {
                // Storing the read detail on the item lets later taps skip the file read, and a
                // null result is simply retried on the next tap.
                if (certItem.detail == null && adapter.owner.operations != null) {
                    certItem.detail = adapter.owner.operations.getLoader().loadCerFile(certItem.filePath);
                }
                if (certItem.detail == null) {
                    AppHub.getInstance().getDialogManager().showMessage(AppResource.getResId(R2.string, "rv_security_certfrompfx_failed", R.string.rv_security_certfrompfx_failed));
                } else if (adapter.owner.operations != null) {
                    adapter.owner.operations.open(certItem);
                }
            }
        }
    }

}
