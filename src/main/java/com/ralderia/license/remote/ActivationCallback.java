/*
 * Receives the outcome of a LicenseRequestTask and passes it back to the RemoteLicenseProvider
 * that started activation, together with the progress dialog and activity it needs.
 */
package com.ralderia.license.remote;

import android.app.Activity;
import android.app.AlertDialog;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;

class ActivationCallback implements LicenseCallback {
	final RemoteLicenseProvider owner;
	final AlertDialog dialog;
	final Activity activity;

	ActivationCallback(RemoteLicenseProvider owner, AlertDialog dialog, Activity activity) {
		this.owner = owner;
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public void onResult(String responseCode, String keyFile) {
		// LicenseRequestTask signals a missing response or a missing Code as two empty strings; in
		// that case this closes the progress dialog itself and shows the generic error, without
		// calling handleResponse.
		if ("".equals(responseCode) && "".equals(keyFile)) {
			 dialog.dismiss();
			 owner.showError(activity,
			 AppResource.getString(activity,
			 "rv_license_info_error_unknown", R.string.rv_license_info_error_unknown));
		} else {
			 owner.handleResponse(activity, responseCode, keyFile, dialog);
		}
	 }
}
