/*
 * Handles the purchase result for the public-key feature. Success reopens the certificate checker
 * so certificates can be picked; failure clears certList and releases the latch directly.
 */
package com.ralderia.security.pubkey;

import com.ralderia.iab.PurchaseCallback;

class PubkeySkuCallback implements PurchaseCallback {
    final PubkeySkuQueryTask parent;

    PubkeySkuCallback(PubkeySkuQueryTask outer) {
        this.parent = outer;
    }

    @Override
    public void onResult(boolean z) {
        parent.owner.certChecker.dismiss();
        if (z) {
            parent.owner.certChecker.show(true, new PubkeyListCallback(this));
        } else {
            parent.owner.certList = null;
            parent.latch.countDown();
        }
    }
}
