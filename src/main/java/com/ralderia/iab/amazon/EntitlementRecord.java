/*
 * Holds one entitlements row (receipt id, user id and SKU) as filled by
 * EntitlementStore.readRecord.
 */
package com.ralderia.iab.amazon;

public class EntitlementRecord {
	private String receiptId;
	private String userId;
	private String sku;

	public void setReceiptId(String receiptId) {
		this.receiptId = receiptId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}
}
