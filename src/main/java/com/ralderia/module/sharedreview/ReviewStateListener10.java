/*
 * Forwards the page operation's success flag to the owning ModifyAnnotTask's callback with false
 * as the second flag. The event and page are not used.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class ReviewStateListener10 implements AnnotResultCallback {
	final ModifyAnnotTask owner;

	ReviewStateListener10(ModifyAnnotTask owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		owner.callback.onResult(success, false);
	}
}
