/*
 * Default provider that needs no activation: activate does nothing, requiresActivation returns
 * false and isLicensed returns true.
 */
package com.ralderia.license;

import android.app.Activity;

public class LicenseProvider {
	public LicenseProvider() {
	}

	public void activate(Activity activity) {
		return;
	}
	public boolean requiresActivation(Activity activity) {
		return false;
	}
	public boolean isLicensed() {
		return true;
	}
}
