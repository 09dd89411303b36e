package com.ralderia.config;

import android.os.Build;

/**
 * Build switches read across the app: the platform level, which licence provider is used and
 * which billing service handles purchases.
 */
public class BillingConfig {
	/** Platform API level; AppHub loads the "mcrypto" library above level 8. */
	public static int level = Build.VERSION.SDK_INT;
	/** Platform API level, for the calls that need a minimum version. */
	public static int sdkVersion = Build.VERSION.SDK_INT;

	/** The licence comes from the activation server (RemoteLicenseProvider). */
	public static boolean useRemoteLicense = false;
	/** The 90-day trial licence (LicenseChecker). */
	public static boolean useLicenseChecker = true;
	public static boolean useNoopLicenseChecker = false;
	/** When set, LicenseChecker.isLicensed answers true without asking its provider. */
	public static boolean skipLicenseCheck = false;

	/** With neither billing service on, BillingDispatcher answers every purchase as not made. */
	public static boolean useGoogleBilling = false;
	public static boolean useAmazonBilling = false;

	/** The lite build copies fewer quick guide parts. */
	public static boolean IS_LITE = false;
}
