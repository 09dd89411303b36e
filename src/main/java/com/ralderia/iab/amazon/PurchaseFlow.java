/*
 * Holds the state of one Amazon purchase attempt and decides when to report it. Listener responses
 * arrive in any order: onProductData sets pending when the SKU is offered, setSession records user
 * and marketplace, and dispatchReceipt grants or revokes the entitlement in the app navigator,
 * optionally mirrored in an EntitlementStore. checkPurchase then picks the outcome: owned reports
 * true, offered-but-unowned posts the real purchase request, and anything else reports false with
 * the error dialog. The silent flag suppresses every callback and dialog.
 */
package com.ralderia.iab.amazon;

import com.Zaltero.Mobile.PDF.R;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.PurchaseCallback;

import java.util.Map;
import java.util.Set;

public class PurchaseFlow {
    /**
     * True once product data lists the SKU, until a receipt is handled or the flow fails.
     * checkPurchase uses it to start the real purchase.
     */
    private boolean pending = false;
    /**
     * Package-visible so that PurchaseRunnable can read it.
     */
    AppSku sku = null;
    /**
     * Set when the caller already got true from startPurchase; all later callbacks and dialogs are
     * skipped.
     */
    private boolean silent = false;
    private final EntitlementStore store;
    /**
     * Read in the constructor before any other assignment, so store exists only if this
     * initializer is true. Every store call checks the same flag.
     */
    private boolean storeEnabled = false;
    private PurchaseCallback callback = null;
    /**
     * Stays null until a user-data or purchase response sets it. While it is null, checkPurchase
     * decides only from the navigator flag.
     */
    private UserSession session;

    public PurchaseFlow(PurchaseCallback callback, AppSku sku, boolean entitled) {
        if (storeEnabled) {
            this.store = new EntitlementStore(AppHub.getInstance().getContext());
        } else {
            this.store = null;
        }
        this.callback = callback;
        this.sku = sku;
        this.silent = entitled;
    }

    private void fulfill(final Receipt receipt, final UserData userData) {
        // A mismatched SKU or a missing marketplace makes validateSku return null, so the receipt
        // is acknowledged as UNAVAILABLE and nothing is granted.
        final AppSku validSku = IabUtil.validateSku(receipt.getSku(), sku, session.getMarketplace());
        if (validSku != sku) {
            IabUtil.logMessage("The SKU [" + receipt.getSku() + "] in the receipt is not valid anymore ");
            PurchasingService.notifyFulfillment(receipt.getReceiptId(),
                    FulfillmentResult.UNAVAILABLE);
        } else {
            try {
                // Pending is cleared first so that a later checkPurchase does not request another
                // purchase.
                pending = false;
                PurchasingService.notifyFulfillment(receipt.getReceiptId(),
                        FulfillmentResult.FULFILLED);
                grantEntitlement(receipt, userData.getUserId());
            } catch (final Throwable th) {
                IabUtil.logMessage("Failed to grant entitlement purchase, with error "
                        + th.getMessage());
                if (!silent) {
                    callback.onResult(false);
                    // error
                    AppHub.getInstance().getDialogManager().showMessage(AppResource.getIdentifier(AppResource.R2.string, "rv_billing_purchase_failed", R.string.rv_billing_purchase_failed));
                }
            }
        }
    }

    /**
     * Canceled receipts revoke the entitlement and the rest go to fulfillment. Any throw from
     * either becomes a false result with the error dialog unless silent.
     */
    private void processReceipt(Receipt receipt, UserData userData) {
        try {
            if (receipt.isCanceled()) {
                revokeEntitlement(receipt, userData.getUserId());
            } else {
                fulfill(receipt, userData);
            }
        } catch (Throwable th) {
            if (!silent) {
                callback.onResult(false);
                // error
                AppHub.getInstance().getDialogManager().showMessage(AppResource.getIdentifier(AppResource.R2.string, "rv_billing_purchase_failed", R.string.rv_billing_purchase_failed));
            }
        }

    }

    private void grantEntitlement(final Receipt receipt, final String userId) {
        if (!receipt.isCanceled()) {
            setEntitlement(receipt.getSku(), true);
            if (storeEnabled) {
                store.saveRecord(receipt.getReceiptId(), userId, receipt.getSku());
            }
        }
    }

    /**
     * Clears the navigator flag first, then deletes the stored row only if one exists. A delete
     * failure is only logged, and the flag stays cleared.
     */
    private void revokeEntitlement(final Receipt receipt, final String userId) {
        setEntitlement(receipt.getSku(), false);
        if (storeEnabled) {
            final EntitlementRecord record = store.getRecord(userId, receipt.getSku());
            if (record != null) {
                try {
                    store.cancelEntitlement(userId, receipt.getSku());
                } catch (Exception e) {
                    if (e.getMessage() != null) {
                        IabUtil.logMessage(e.getMessage());
                    }
                }
            }

        }
    }

    /**
     * With no receipt, the flow's own SKU is marked owned and, with the store enabled, saved under
     * the current time in milliseconds as its receipt id. With a receipt, the receipt's SKU and id
     * are used instead. Failures are only printed.
     */
    public void onReceipt(final Receipt receipt, String userId) {
        pending = false;
        if (receipt == null) {
            try {
                setEntitlement(sku.toString(), true);
                if (storeEnabled) {
                    store.saveRecord("" + System.currentTimeMillis(), userId, sku.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String receiptId = receipt.getReceiptId();
            String receiptSku = receipt.getSku();
            try {
                setEntitlement(receiptSku, true);
                if (storeEnabled) {
                    store.saveRecord(receiptId, userId, receiptSku);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("incomplete-switch")
    public void dispatchReceipt(final String receiptId, final Receipt receipt, final UserData userData) {
        // Only ENTITLED receipts are processed; consumable and subscription receipts fall through
        // untouched.
        switch (receipt.getProductType()) {
            case ENTITLED:
                processReceipt(receipt, userData);
                break;
        }
    }

    /**
     * A null user clears the session. A new session is built only when the user id changes, so a
     * later call for the same user keeps the first marketplace.
     */
    public void setSession(String userId, String marketplace) {
        if (userId == null) {
            if (session != null) {
                session = null;
            }
        } else {
            if (session == null || !userId.equals(session.getUserId())) {
                session = new UserSession(userId, marketplace);
            }
        }
    }

    public void setEntitlement(String sku, boolean isEntitled) {
        AppHub.getInstance().getNavigator().setPurchased(sku, isEntitled);
    }

    // check valid sku
    public void onProductData(final Map<String, Product> skuMap) {
        // An offered SKU arms the purchase; an absent one leaves pending as it was.
        if (skuMap.containsKey(sku.toString())) {
            pending = true;
        }
    }

    // check invalid sku
    public void onUnavailableSkus(final Set<String> unavailableSkus) {
        // An unavailable SKU ends the flow, reporting true if the navigator already has it,
        // otherwise false plus the error dialog.
        if (unavailableSkus.contains(sku.toString())) {
            pending = false;
            closeStore();
            if (!silent) {
                if (hasEntitlement(sku.toString())) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                    // invalid sku error
                    AppHub.getInstance().getDialogManager().showMessage(AppResource.getIdentifier(AppResource.R2.string, "rv_billing_purchase_failed", R.string.rv_billing_purchase_failed));
                }
            }

        }
    }

    public boolean isSilent() {
        return this.silent;
    }

    public boolean hasEntitlement(String sku) {
        return AppHub.getInstance().getNavigator().isPurchased(sku);
    }

    public AppSku getSku() {
        return this.sku;
    }

    public PurchaseCallback getCallback() {
        return this.callback;
    }

    // for invalid sku of purchase response, pop error dialog
    public void reportFailure() {
        // Has the same effect as abortPurchase: it clears pending, closes the store and reports
        // false with the dialog unless silent.
        pending = false;
        closeStore();
        if (!silent) {
            callback.onResult(false);
            // invalid sku error
            AppHub.getInstance().getDialogManager().showMessage(AppResource.getIdentifier(AppResource.R2.string, "rv_billing_purchase_failed", R.string.rv_billing_purchase_failed));
        }
    }

    // pop error dialog when a request failed
    public void abortPurchase() {
        pending = false;
        closeStore();
        if (!silent) {
            callback.onResult(false);
            AppHub.getInstance().getDialogManager().showMessage(AppResource.getIdentifier(AppResource.R2.string, "rv_billing_purchase_failed", R.string.rv_billing_purchase_failed));
        }
    }

    public void checkPurchase() {
        // With a session, ownership comes from the user's store row when the store is enabled,
        // otherwise from the navigator. Without a session, the navigator flag alone decides.
        if (session != null) {
            final boolean entitled = storeEnabled ? store.getRecord(session.getUserId(),
                    sku.toString()) != null : hasEntitlement(sku.toString());
            if (entitled) {
                closeStore();
                if (!silent) {
                    callback.onResult(true);
                }
            } else if (pending) {
                // get product success, notify handle purchase now
                if (!silent) {
                    // An offered but unowned SKU has its purchase request posted to the main
                    // handler. The response returns through onPurchaseResponse, which calls
                    // checkPurchase again.
                    AppHub.getInstance().getSettings().getMainHandler().post(new PurchaseRunnable(this));
                }
            } else {
                // Neither owned nor offered reports failure; this also happens when purchase
                // updates arrive before product data has set pending.
                if (!silent) {
                    callback.onResult(false);
                    // error
                    AppHub.getInstance().getDialogManager().showMessage(AppResource.getIdentifier(AppResource.R2.string, "rv_billing_purchase_failed", R.string.rv_billing_purchase_failed));
                }
            }
        } else {
            try {
                closeStore();
            } catch (Exception e) {
                if (e.getMessage() != null) {
                    IabUtil.logMessage(e.getMessage());
                }
            }
            if (!silent) {
                if (hasEntitlement(sku.toString())) {
                    callback.onResult(true);
                } else {
                    callback.onResult(false);
                    // error
                    AppHub.getInstance().getDialogManager().showMessage(AppResource.getIdentifier(AppResource.R2.string, "rv_billing_purchase_failed", R.string.rv_billing_purchase_failed));
                }
            }
        }
    }

    /**
     * Both store calls do nothing without the store, so callers need not check the flag.
     */
    public void closeStore() {
        if (storeEnabled) {
            store.close();
        }
    }

    public void openStore() {
        if (storeEnabled) {
            store.open();
        }
    }
}
