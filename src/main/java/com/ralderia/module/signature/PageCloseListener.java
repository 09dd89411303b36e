/*
 * Handles a close result by posting message 16 to the owner's handler, which disables drawing and
 * recycles the bitmap, and then clears pendingEvent.
 */
package com.ralderia.module.signature;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PageCloseListener implements AnnotResultCallback {
	final SignatureController owner;

	PageCloseListener(SignatureController owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(DM_Event event, boolean result, DM_Page param) {
		owner.handler.sendEmptyMessage(16);
		owner.pendingEvent = null;
	}
}
