/*
 * Ignores the flag and the page and posts message 4, so the owner's handler sets enabled and the
 * view accepts touches again.
 */
package com.ralderia.module.signature;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PageStartListener implements com.ralderia.doc.model.AnnotResultCallback {
	final SignatureController owner;

	PageStartListener(SignatureController owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(DM_Event event, boolean isAvailable, DM_Page page) {
		owner.handler.sendEmptyMessage(4);
	}
}
