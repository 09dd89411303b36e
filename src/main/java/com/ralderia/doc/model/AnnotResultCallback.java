package com.ralderia.doc.model;

/**
 * Result of an engine event: the event as sent (with any data the engine put back into it), its
 * success, and the page it touched (null for document-wide events).
 */
public interface AnnotResultCallback {
	void onResult(DM_Event event, boolean success, DM_Page page);
}
