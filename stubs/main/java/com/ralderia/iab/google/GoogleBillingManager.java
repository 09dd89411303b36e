/*
 * Stand-in for the Google Play billing side of com.ralderia.iab (the class is missing and billing
 * is not rebuilt): every purchase ends unpaid and grants nothing.
 */
package com.ralderia.iab.google;

import android.app.Activity;

import com.ralderia.iab.AppSku;
import com.ralderia.iab.PurchaseCallback;

public class GoogleBillingManager {
	public static void purchase(Activity activity, AppSku sku, PurchaseCallback callback) {
		callback.onResult(false);
	}
}
