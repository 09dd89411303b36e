/*
 * A license provider whose activation does nothing; every other behaviour comes from
 * LicenseProvider.
 */
package com.ralderia.license.noop;

import android.app.Activity;

import com.ralderia.license.LicenseProvider;

public class NoopLicenseChecker extends LicenseProvider
{
    @Override
    public void activate(Activity activity) {
    }
}
