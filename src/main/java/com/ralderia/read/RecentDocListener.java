/*
 * Passes the reader's current document to the state holder's finishLoading once a load reports no
 * error.
 */
package com.ralderia.read;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.model.DM_Document;

/**
 * A document the reader opened without error joins the recent documents.
 */
class RecentDocListener implements DocumentLoadListener {
	final DocumentController owner;

	RecentDocListener(DocumentController owner) {
		this.owner = owner;
	}

	@Override
	public void onViewChanged(DM_Document document, int errorCode, int code) {
		// The document argument and the second code are not used; with no current document nothing
		// is recorded.
		if (errorCode == 0 && owner.currentDocument != null) {
			AppHub.getInstance().getStateHolder().finishLoading(owner.currentDocument);
		}
	}
}
