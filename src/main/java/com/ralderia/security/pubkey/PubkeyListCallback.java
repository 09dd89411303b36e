/*
 * Stores the certificate list picked in the checker on the handler, or null if the check failed.
 * It then counts the shared latch down, so a thread waiting on it can read certList.
 */
package com.ralderia.security.pubkey;

import android.graphics.Bitmap;

import com.ralderia.security.cert.certlist.CertCheckListener;

import java.util.List;

class PubkeyListCallback implements CertCheckListener {
    final PubkeySkuCallback parent;

    PubkeyListCallback(PubkeySkuCallback outer) {
        this.parent = outer;
    }

    @Override
    public void onCertChecked(boolean z, Object obj, Bitmap bitmap) {
        if (z) {
            parent.parent.owner.certList = (List) obj;
        } else {
            parent.parent.owner.certList = null;
        }
        parent.parent.latch.countDown();
    }
}
