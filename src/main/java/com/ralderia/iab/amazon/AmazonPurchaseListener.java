/*
 * Turns asynchronous Amazon IAP responses into calls on the PurchaseFlow it was built with.
 * Product data tells the flow whether the SKU is offered, and user data sets the session. Purchase
 * and purchase-updates responses hand receipts to the flow and then let checkPurchase decide the
 * outcome. Failure statuses fall back to the navigator's purchased flag: an owned SKU counts as
 * success, otherwise the flow aborts with an error.
 */
package com.ralderia.iab.amazon;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

public class AmazonPurchaseListener implements PurchasingListener {
	private final PurchaseFlow flow;
	
	public AmazonPurchaseListener(PurchaseFlow flow) {
		this.flow = flow;
	}
	
	@Override
	public void onProductDataResponse(final ProductDataResponse response) {
		final ProductDataResponse.RequestStatus status = response.getRequestStatus();
		
		IabUtil.logMessage("onProductDataResponse: RequestStatus (" + status + ")");
		
		switch (status) {
		case SUCCESSFUL:
			IabUtil.logMessage("onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");
			
			// Both sets are passed on: a SKU found in the product map arms the purchase, and a SKU
			// listed as unavailable ends the flow.
			flow.onProductData(response.getProductData());
			flow.onUnavailableSkus(response.getUnavailableSkus());
			
			break;
		case NOT_SUPPORTED:
			IabUtil.logMessage("onProductDataResponse: failed, should retry request");
			// A failed lookup counts as success when the SKU is already recorded as purchased.
			// Silent flows skip the callback because it already fired true.
			if (flow.hasEntitlement(flow.getSku().toString())) {
				if (!flow.isSilent()) {
					flow.getCallback().onResult(true);
				}
			}
			else {
				flow.abortPurchase();
			}
			
			break;
		}
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse response) {
		final String requestId = response.getRequestId().toString();
		final String userId = response.getUserData().getUserId();
		final com.amazon.device.iap.model.PurchaseResponse.RequestStatus status = response.getRequestStatus();
		IabUtil.logMessage("onPurchaseResponse: requestId (" + requestId + ") userId (" + userId
				+ ") purchaseRequestStatus (" + status + ")");

		switch (status) {
		case SUCCESSFUL:
			final Receipt receipt = response.getReceipt();
			// The session is set before dispatch because fulfillment validates the receipt against
			// the session's marketplace.
			flow.setSession(response.getUserData().getUserId(), response.getUserData().getMarketplace());

			IabUtil.logMessage("onPurchaseResponse: receipt json:" + receipt.toJSON());
			flow.dispatchReceipt(response.getRequestId().toString(), receipt, response.getUserData());
			// Once the receipt is granted, the navigator reports the SKU as purchased, so
			// checkPurchase finishes with true.
			flow.checkPurchase();
			break;
		case ALREADY_PURCHASED:
			IabUtil.logMessage("onPurchaseResponse: already purchased, you should verify the entitlement purchase on your side and make sure the purchase was granted to customer");
			// onReceipt marks the SKU owned, using the flow's own SKU when no receipt is present,
			// so checkPurchase then reports success.
			flow.onReceipt(response.getReceipt(), userId);
			flow.checkPurchase();
			break;
		case INVALID_SKU:
			
			IabUtil.logMessage("onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
			
			// Ends the flow with false and the error dialog unless the flow is silent.
			flow.reportFailure();
			break;
		case FAILED:
		case NOT_SUPPORTED:
			
			IabUtil.logMessage("onPurchaseResponse: failed so remove purchase request from local storage");
			
			if (flow.hasEntitlement(flow.getSku().toString())) {
				if (!flow.isSilent()) {
					flow.getCallback().onResult(true);
				}
			}
			else {
				flow.abortPurchase();
			}
			
			break;
		}
	}
	
	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {

		final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();

		switch (status) {
		case SUCCESSFUL:
			flow.setSession(response.getUserData().getUserId(), response.getUserData().getMarketplace());
			// Every receipt is dispatched, including canceled ones, which revoke the entitlement.
			for (final Receipt receipt : response.getReceipts()) {
				flow.dispatchReceipt(response.getRequestId().toString(), receipt, response.getUserData());
			}
			// The next page is requested here, and checkPurchase runs after every page, not only
			// after the last.
			if (response.hasMore()) {
				PurchasingService.getPurchaseUpdates(false);
			}
			flow.checkPurchase();
			break;
		case FAILED:
		case NOT_SUPPORTED:
			
			IabUtil.logMessage("onProductDataResponse: failed, should retry request");
			// Uses the same fallback as product data, so an existing entitlement counts as
			// success.
			if (flow.hasEntitlement(flow.getSku().toString())) {
				if (!flow.isSilent()) {
					flow.getCallback().onResult(true);
				}
			}
			else {
				flow.abortPurchase();
			}
		
			break;
		}
	}

	@Override
	public void onUserDataResponse(UserDataResponse userDataResponse) {

		IabUtil.logMessage("onGetUserDataResponse: requestId (" + userDataResponse.getRequestId()
				+ ") userIdRequestStatus: " + userDataResponse.getRequestStatus() + ")");

		final UserDataResponse.RequestStatus status = userDataResponse.getRequestStatus();
		
		switch (status) {
		case SUCCESSFUL:
			IabUtil.logMessage("onUserDataResponse: get user id (" + userDataResponse.getUserData().getUserId()
					+ ", marketplace (" + userDataResponse.getUserData().getMarketplace() + ") ");

			flow.setSession(userDataResponse.getUserData().getUserId(), userDataResponse.getUserData().getMarketplace());
			break;
		case FAILED:
		case NOT_SUPPORTED:
			IabUtil.logMessage("onUserDataResponse failed, status code is " + status);
			// A failed lookup clears the session, which makes checkPurchase fall back to the
			// navigator's purchased flag.
			flow.setSession((String) null, (String) null);
			break;
		}
	}
}
