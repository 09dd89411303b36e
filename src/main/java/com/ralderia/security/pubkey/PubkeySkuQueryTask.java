/*
 * When run, starts the purchase flow for the public-key feature. The latch it carries is counted
 * down by the callbacks once certList has been set on the handler.
 */
package com.ralderia.security.pubkey;

import com.ralderia.iab.AppSku;
import com.ralderia.iab.BillingDispatcher;

import java.util.concurrent.CountDownLatch;

class PubkeySkuQueryTask implements Runnable {
    final PubkeyHandler owner;
    final CountDownLatch latch;

    PubkeySkuQueryTask(PubkeyHandler outer, CountDownLatch counter) {
        this.owner = outer;
        this.latch = counter;
    }

    @Override
    public void run() {
        BillingDispatcher.purchase(owner.host.getMainFrame().getActivity(), AppSku.PUBKEY, new PubkeySkuCallback(this));
    }
}
