package com.ralderia.app.event;

import com.ralderia.doc.model.DM_Document;

/**
 * Hears the reader's document events through the data store (DataStore.registerDocEventListener):
 * a document shown, changed (an annotation added, changed or removed, or a save) and closed.
 */
public abstract class DocEventListener {
	public void onDocOpened(DM_Document doc, int err, int retryCount) {
	}

	public void onDocModified(DM_Document doc) {
	}

	public void onDocClosed(DM_Document doc, int err, int retryCount) {
	}
}
