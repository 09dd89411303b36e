/*
 * Chooses one license provider from BillingConfig flags at creation and keeps it for
 * LicenseManager to return on every call.
 */
package com.ralderia.license;

import com.ralderia.config.BillingConfig;
import com.ralderia.license.remote.LicenseChecker;
import com.ralderia.license.remote.RemoteLicenseProvider;
import com.ralderia.license.noop.NoopLicenseChecker;

class LicenseProviderFactory {
	private LicenseProvider provider;
	private LicenseProviderFactory(LicenseProvider provider) {
		this.provider = provider;
	}
	
	static LicenseProviderFactory create() {
		LicenseProviderFactory factory;
		// The flags are checked in this order, so the first true one wins; when none is set, the
		// plain LicenseProvider is used, which reports the app as licensed without activation.
		if (BillingConfig.useRemoteLicense) {
			factory = new LicenseProviderFactory(new RemoteLicenseProvider());
		} else if (BillingConfig.useLicenseChecker) {
			 factory = new LicenseProviderFactory(new LicenseChecker());
		} else if (BillingConfig.useNoopLicenseChecker) {
			 factory = new LicenseProviderFactory(new NoopLicenseChecker());
		} else {
			 factory = new LicenseProviderFactory(new LicenseProvider());
		}
		return factory;
	};
	
	public LicenseProvider getProvider() {
		return provider;
	}
}
