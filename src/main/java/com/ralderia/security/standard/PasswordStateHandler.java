package com.ralderia.security.standard;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.SecurityHandlerManager;

/**
 * The reader's "Standard" security handler: whether the password items may be used on the open
 * document, and the refresh after its security changed.
 */
class PasswordStateHandler implements SecurityHandlerManager.Handler {
	final PasswordCallback passwordCallback;

	PasswordStateHandler(PasswordCallback callback) {
		passwordCallback = callback;
		callback.passwordState = this;
	}

	@Override
	public String getName() {
		return "Standard";
	}

	/** The items work while enabled on a document that can be written with a password. */
	boolean isAvailable() {
		DM_Document doc = passwordCallback.documentManager.getDocument();
		return passwordCallback.menuEnabled && doc != null && doc.canSaveAsFile();
	}

	void update() {
		passwordCallback.refresh();
	}
}
