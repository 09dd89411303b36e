/*
 * Routes a purchase to the Google or Amazon billing manager according to the BillingConfig flags,
 * with Google winning when both are set. When neither is set, it shows the failure message and
 * reports false at once.
 */
package com.ralderia.iab;

import android.app.Activity;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.config.BillingConfig;
import com.ralderia.iab.amazon.AmazonBillingManager;
import com.ralderia.iab.google.GoogleBillingManager;

public class BillingDispatcher {
	public static void purchase(Activity activity, AppSku sku, PurchaseCallback callback) {
		// A null callback is rejected up front because every path reports through it.
		if (callback == null) {
			throw new IllegalArgumentException();
		}
		
		if (BillingConfig.useGoogleBilling) {
			GoogleBillingManager.purchase(activity, sku, callback);
		}
		else if (BillingConfig.useAmazonBilling) {
			AmazonBillingManager.getInstance().startPurchase(activity, sku, callback);
		}
		else {
			AppHub.getInstance().getDialogManager().showMessage(AppResource.getIdentifier(AppResource.R2.string, "rv_billing_purchase_failed", R.string.rv_billing_purchase_failed));
			callback.onResult(false);
		}
	}
}
