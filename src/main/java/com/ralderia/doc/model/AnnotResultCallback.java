package com.ralderia.doc.model;

/**
 * Result of an engine event: the event as sent (with any data the engine put back into it), its
 * success, and the page it touched (null for document-wide events).
 *
 * Callers and implementors use five names for this one method. Each forwards to the next, so an
 * implementor overrides any one of them and every name reaches it.
 */
public interface AnnotResultCallback {
	default void onResult(DM_Event event, boolean success, DM_Page page) {
		onFinished(event, success, page);
	}

	default void onFinished(DM_Event event, boolean success, DM_Page page) {
		onComplete(event, success, page);
	}

	default void onComplete(DM_Event event, boolean success, DM_Page page) {
		onPage(event, success, page);
	}

	default void onPage(DM_Event event, boolean success, DM_Page page) {
		onPageEvent(event, success, page);
	}

	default void onPageEvent(DM_Event event, boolean success, DM_Page page) {
		onResult(event, success, page);
	}
}
