/*
 * Shows or hides property-bar item 16 each time a document opens: hidden for share-review files,
 * shown otherwise. Closing a document changes nothing.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.doc.model.DM_Document;

class SignDocListener implements DocumentLifecycleListener {
	final SignatureModule module;

	SignDocListener(SignatureModule module) {
		this.module = module;
	}

	// DocumentLifecycle listeners
	@Override
	public void onDocumentOpened(DM_Document doc) {
		// Both branches set the item, so a hidden state left by an earlier share-review file never
		// carries over to the next document.
		if (doc.isShareReviewFile())
			// disable the sign item on the property bar.
			AppHub.getInstance().getReaderManager().getReaderView().getPropertyBar().setItemVisible(16, false);
		else
			AppHub.getInstance().getReaderManager().getReaderView().getPropertyBar().setItemVisible(16, true);
	}

	@Override
	public void onDocumentClosed(DM_Document doc) {
	}
}
