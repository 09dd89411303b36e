/*
 * Runs after the page-view refresh started by CircleAddCallback and drops the added annotation
 * from the owner's annotSet. It holds a retain on the page while it does so, and a null page skips
 * it.
 */
package com.ralderia.annot.circle;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CircleRemoveCallback implements AnnotResultCallback {
	final CircleAddCallback parent;
	CircleRemoveCallback(CircleAddCallback addCallback){
		parent = addCallback;
	}
	
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		if (page != null) {
			page.retain();
	
			if (parent.owner.annotSet.contains(parent.annot)) {
				parent.owner.annotSet.remove(parent.annot);
			}
	
			page.release();
		}
	}
}
