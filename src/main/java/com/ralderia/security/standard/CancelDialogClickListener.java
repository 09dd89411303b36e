/*
 * Click handler that closes the ActionDialog given at construction when its view is clicked.
 */
package com.ralderia.security.standard;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class CancelDialogClickListener implements View.OnClickListener {

	final PasswordCallback owner;
	final ActionDialog dialog;

	CancelDialogClickListener(PasswordCallback pdf, ActionDialog dialog) {
		owner = pdf;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
