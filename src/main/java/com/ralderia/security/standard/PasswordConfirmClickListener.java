/*
 * Confirm-button handler that sends the typed password to verifyOwnerPassword or
 * verifyUserPassword, chosen by the owner's ownerMode flag. It passes the stored
 * AnnotResultCallback on to receive the outcome.
 */
package com.ralderia.security.standard;

import android.view.View;

import com.ralderia.doc.model.AnnotResultCallback;

class PasswordConfirmClickListener implements View.OnClickListener {

	final PasswordCallback owner;
	final AnnotResultCallback callback;

	PasswordConfirmClickListener(PasswordCallback pdf, AnnotResultCallback listener) {
		owner = pdf;
		callback = listener;
	}

	@Override
	public void onClick(View v) {
		if (owner.ownerMode) {
			owner.verifyOwnerPassword(owner.passwordInput.getText().toString(), callback);
		} else {
			owner.verifyUserPassword(owner.passwordInput.getText().toString(), callback);
		}
	}
}
