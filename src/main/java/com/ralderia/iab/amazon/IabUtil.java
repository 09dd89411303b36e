/*
 * Shares a debug switch, IAB-tagged logging and receipt SKU validation across the Amazon billing
 * code.
 */
package com.ralderia.iab.amazon;

import com.ralderia.app.logger.AppLogger;
import com.ralderia.iab.AppSku;

class IabUtil {
	protected static boolean debugMode = false;

	public static AppSku validateSku(String sku, AppSku expectedSku,
			String marketPlace) {
		boolean validSku = false;
		// Returns expectedSku only when the receipt SKU equals its string and a marketplace is
		// known. For example, password_protect with PASSWORD and a null marketplace yields null.
		if (expectedSku == null || sku == null
				|| expectedSku.toString() == null
				|| "".equals(expectedSku.toString())) {
			validSku = false;
		} else if (expectedSku.toString().equals(sku) && null != marketPlace) {
			validSku = true;
		}

		return validSku ? expectedSku : null;
	}

	protected static void logMessage(String message) {
		AppLogger.info("IAB", message);
	}

}
