/*
 * Receives the purchase outcome, which is true when the SKU ends up owned.
 */
package com.ralderia.iab;

public interface PurchaseCallback {
	void onResult(boolean isPurchased);
}
