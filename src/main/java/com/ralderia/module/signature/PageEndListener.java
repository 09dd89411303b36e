/*
 * Posts message 8 to the owner's handler each time a result arrives, and SignatureHandler answers
 * it by setting enabled so touch drawing is allowed again.
 */
package com.ralderia.module.signature;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PageEndListener implements AnnotResultCallback {
	final SignatureController owner;

	PageEndListener(SignatureController owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(DM_Event event, boolean result, DM_Page param) {
		owner.handler.sendEmptyMessage(8);
	}
}
