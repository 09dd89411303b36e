/*
 * Posts message 32 on each result, and the handler then re-enables drawing and invalidates the
 * signature view, but only if that view exists.
 */
package com.ralderia.module.signature;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PageLayoutListener implements AnnotResultCallback {
	final SignatureController owner;
	PageLayoutListener(SignatureController owner){
		this.owner=owner;
	}
	@Override
	public void onResult(DM_Event event, boolean result, DM_Page param) {
		owner.handler.sendEmptyMessage(32);
	}
}
