/*
 * When the password dialog is cancelled, reopens the document with the stored error code. It skips
 * this if the confirm button's tag is true, which the confirm and review-import click handlers
 * set.
 */
package com.ralderia.read;

import com.ralderia.app.core.CancelListener;
import com.ralderia.doc.DocSettings;

class DocOpenRetryListener implements CancelListener {
	final DocumentController owner;
	final DocSettings document;
	final int errorCode;

	DocOpenRetryListener(DocumentController owner, DocSettings document, int errorCode) {
		this.owner = owner;
		this.document = document;
		this.errorCode = errorCode;
	}

	@Override
	public void onCancel() {
		if (!(Boolean) owner.passwordDialog.getConfirmButton().getTag()) {
			owner.openDocument(document, errorCode);
		}
	}
}
