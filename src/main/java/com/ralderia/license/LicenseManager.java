/*
 * Static entry point for licensing: each call forwards to the single provider chosen by
 * LicenseProviderFactory when this class is loaded.
 */
package com.ralderia.license;

import android.app.Activity;

public class LicenseManager {
	static private LicenseProviderFactory instance = LicenseProviderFactory.create();

	static public void activate(Activity activity) {
		instance.getProvider().activate(activity);
	}
	static public boolean requiresActivation(Activity activity) {
		return instance.getProvider().requiresActivation(activity);
	}
	static public boolean isLicensed() {
		return instance.getProvider().isLicensed();
	}
}
