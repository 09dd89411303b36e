/*
 * Copies the typed password into the controller and the settings, then reloads the document. The
 * confirm button is tagged true first, which makes DocOpenRetryListener skip its retry.
 */
package com.ralderia.read;

import android.view.View;

import com.ralderia.doc.DocSettings;

class PasswordConfirmClickListener implements View.OnClickListener {
	final DocumentController owner;
	final DocSettings document;

	PasswordConfirmClickListener(DocumentController owner, DocSettings document) {
		this.owner = owner;
		this.document = document;
	}

	@Override
	public void onClick(View v) {
		owner.passwordDialog.getConfirmButton().setTag(true);
		owner.passwordDialog.dismiss();
		owner.password = owner.passwordDialog.getPasswordInput().getText().toString();
		document.password = owner.password;
		owner.loadDocument(document);
	}
}
