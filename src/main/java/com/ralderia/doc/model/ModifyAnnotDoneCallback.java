/*
 * Runs after the view repaint: it passes the repaint's success flag, without a page or annotation,
 * to the listener, then releases the page retained before the refresh.
 */
package com.ralderia.doc.model;

class ModifyAnnotDoneCallback implements AnnotResultCallback {
	final DM_Page page;
	final ModifyAnnotCallback parent;
	ModifyAnnotDoneCallback(ModifyAnnotCallback p, DM_Page pg) {
		parent = p;
		page = pg;
	}
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page2) {
		if (parent.callback != null) {
			parent.callback.onResult(success, null, null, null);
		}
		page.release();
	}
}
