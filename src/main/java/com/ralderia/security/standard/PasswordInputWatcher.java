/*
 * Keeps a button's enabled state in step with the password field. After each edit the button is
 * enabled only when the text has 1 to 32 characters.
 */
package com.ralderia.security.standard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

class PasswordInputWatcher implements TextWatcher {

	final PasswordCallback owner;
	final Button button;

	PasswordInputWatcher(PasswordCallback pdf, Button btn) {
		owner = pdf;
		button = btn;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Reads the owner's passwordInput rather than s; for example, an empty field or 33
		// characters disables the button.
		if (owner.passwordInput.getText().length() == 0 || owner.passwordInput.getText().length() > 32) {
			button.setEnabled(false);
		} else {
			button.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
