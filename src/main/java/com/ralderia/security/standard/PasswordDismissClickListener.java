/*
 * Dismiss-button handler that closes the password dialog. If a ResultListener was supplied, it
 * reports false with null values for the rest.
 */
package com.ralderia.security.standard;

import android.view.View;

import com.ralderia.app.common.ResultListener;

class PasswordDismissClickListener implements View.OnClickListener {

	final PasswordCallback owner;
	final ResultListener callback;

	PasswordDismissClickListener(PasswordCallback pdf, ResultListener listener) {
		owner = pdf;
		callback = listener;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		if (callback != null) {
			callback.onResult(false, null, null, null);
		}
	}
}
