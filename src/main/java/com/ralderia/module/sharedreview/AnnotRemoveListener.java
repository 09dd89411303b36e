/*
 * Handles the second step of AnnotRemoveCallback's removal. It passes the page's removal result to
 * that callback's ResultCallback with false as the second flag.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class AnnotRemoveListener implements AnnotResultCallback {
	final AnnotRemoveCallback owner;

	AnnotRemoveListener(AnnotRemoveCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		owner.callback.onResult(success, false);
	}
}
