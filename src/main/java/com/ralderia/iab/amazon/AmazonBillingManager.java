/*
 * Starts an Amazon in-app purchase for one SKU through a lazily created singleton. Each
 * startPurchase builds a fresh PurchaseFlow, wraps it in a listener registered with
 * PurchasingService, and then fires product-data, user-data and purchase-updates requests. Their
 * asynchronous responses drive that flow to its outcome. In debug mode the constructor first
 * writes a fixed JSON product file named amazon.sdktester.json to the external storage root.
 */
package com.ralderia.iab.amazon;

import android.app.Activity;
import android.os.Environment;

import com.amazon.device.iap.PurchasingService;
import com.ralderia.app.AppHub;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.PurchaseCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

public class AmazonBillingManager {
	private static AmazonBillingManager instance = null;
	/**
	 * Replaced by each startPurchase, so only the newest flow is held here.
	 */
	private PurchaseFlow flow;

	private AmazonBillingManager() {
		// Runs only in debug mode; a write failure is logged and construction still completes.
		if (IabUtil.debugMode) {
			try {
				writeSdkTesterFile();
			} catch (final IOException ioe) {
				if (ioe.getMessage() != null) {
					IabUtil.logMessage(ioe.getMessage());
				}
			}
		}
	}

	public static AmazonBillingManager getInstance() {
		if (instance == null) {
			instance = new AmazonBillingManager();
		}
		return instance;
	}

	private void writeSdkTesterFile() throws IOException {
		final String filename = Environment.getExternalStorageDirectory() + "/" + "amazon.sdktester.json";

		final OutputStream out = new FileOutputStream(filename);

		final byte[] contents = ("{\"password_protect\":{\"description\":\"Encrypt PDF documents with password_protect\",\"smallIconUrl\":\"https://s3-external-1.amazonaws.com/com-amazon-mas-catalog/M24E349565ME9H%2FM1GMX7E2I7HOJN%2Fimages%2F_177ba7a0-77ab-4dc3-8787-168cf42c09a1_db8fc707466bd06987565ceed1380831\",\"itemType\":\"ENTITLED\",\"title\":\"password protect\",\"price\":0.99}}")
				.getBytes();
		out.write(contents);
		out.flush();
		out.close();
	}

	public void startPurchase(Activity activity, AppSku sku, PurchaseCallback callback) {
		boolean entitled = AppHub.getInstance().getNavigator().isPurchased(sku.toString());
		// An already-owned SKU is reported as bought right away. The flow still runs but is made
		// silent, so it re-syncs receipts without calling back again.
		if (entitled) {
			callback.onResult(true);
		}

		flow = new PurchaseFlow(callback, sku, entitled);

		AmazonPurchaseListener purchasingListener = new AmazonPurchaseListener(flow);
		IabUtil.logMessage("onCreate: registering PurchasingListener");
		// The listener must be registered before the requests below so that their responses reach
		// this flow.
		PurchasingService.registerListener(AppHub.getInstance().getContext(), purchasingListener);

		Set<String> skus = new HashSet<String>();
		skus.add(sku.toString());
		PurchasingService.getProductData(skus);
		flow.openStore();

		PurchasingService.getUserData();
		
		PurchasingService.getPurchaseUpdates(false);

	}
}
