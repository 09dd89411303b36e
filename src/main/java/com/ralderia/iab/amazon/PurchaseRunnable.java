/*
 * Runs on the main handler to send the actual Amazon purchase request for the flow's SKU.
 */
package com.ralderia.iab.amazon;

import com.amazon.device.iap.PurchasingService;

class PurchaseRunnable implements Runnable{
	final PurchaseFlow flow;
	
	PurchaseRunnable(PurchaseFlow flow){
		this.flow = flow;
	}

	@Override
	public void run() {
		PurchasingService.purchase(flow.sku.toString());		
	} 
}
