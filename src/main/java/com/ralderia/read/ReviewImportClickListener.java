/*
 * Tags the confirm button true so DocOpenRetryListener skips its retry, then reopens the document
 * in the stored mode. It also clears the EmailReview NeedImportFDF preference and the opening
 * flag.
 */
package com.ralderia.read;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocSettings;

class ReviewImportClickListener implements View.OnClickListener {
	final DocumentController owner;
	final DocSettings document;
	final int mode;

	ReviewImportClickListener(DocumentController owner, DocSettings document, int mode) {
		this.owner = owner;
		this.document = document;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		owner.passwordDialog.getConfirmButton().setTag(true);
		owner.passwordDialog.dismiss();
		owner.openDocument(document, mode);
		AppHub.getInstance().getPrefs().putBoolean("EmailReview", "NeedImportFDF", false);
		owner.opening = false;
	}
}
