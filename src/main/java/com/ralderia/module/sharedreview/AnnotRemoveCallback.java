/*
 * Handles the page result in a two-step removal of an annotation found by name. When the page
 * request succeeds, it looks the annotation up on that page and asks the page to remove it.
 * AnnotRemoveListener then reports that removal's outcome to the same ResultCallback.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class AnnotRemoveCallback implements ResultListener<DM_Page, Void, Void> {
	final ReviewSession owner;
	final ResultCallback callback;
	final String annotName;
	
	AnnotRemoveCallback(ReviewSession owner, ResultCallback callback, String annotName) {
		this.owner = owner;
		this.callback = callback;
		
		this.annotName = annotName;
	}
	
	/**
	 * Progress updates are ignored.
	 */
	@Override
	public void onProgress(long current) {
	}

	@Override
	public void onResult(boolean success, DM_Page page, Void callbackData,
			Void progressData) {
		// A failed page request is reported as failure. An annotation that is already absent is
		// reported as success without calling removeAnnot.
		if (!success) {
			callback.onResult(success, false);
		} else {
			DM_Annot annot = page.getAnnot(annotName);
			if (annot == null)
				callback.onResult(true, false);
			else
				page.removeAnnot(annot, false, new AnnotRemoveListener(this));
		}
	}
}
