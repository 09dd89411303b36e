/*
 * Restricts password-field keystrokes to PasswordInput.ACCEPTED_CHARS and reports a text-password
 * input type, which masks the entry.
 */
package com.ralderia.security.standard;

import android.text.InputType;
import android.text.method.NumberKeyListener;

class PasswordKeyListener extends NumberKeyListener {

	final PasswordCallback owner;

	PasswordKeyListener(PasswordCallback pdf) {
		owner = pdf;
	}

	@Override
	protected char[] getAcceptedChars() {
		return PasswordInput.ACCEPTED_CHARS;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	}
}
