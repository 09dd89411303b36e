/*
 * Keeps the Save and Save As menu items in step with the current document. Opening or modifying a
 * document reruns updateMenuState, closing one disables both items, and a null document also
 * disables both.
 */
package com.ralderia.module.flatten;

import com.ralderia.app.AppHub;
import com.ralderia.app.event.DocEventListener;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.view.menu.MenuItem;

class DocStateListener extends DocEventListener {
	final FLT_Module module;
	final MenuItem saveMenuItem;
	final MenuItem saveAsMenuItem;
	DocStateListener(FLT_Module module, MenuItem saveMenuItem, MenuItem saveAsMenuItem){
		this.module = module;
		this.saveMenuItem = saveMenuItem;
		this.saveAsMenuItem = saveAsMenuItem;
	}
	@Override
	public void onDocModified(DM_Document doc) {
		updateMenuState(doc);
	}

	@Override
	public void onDocOpened(DM_Document doc, int err, int retryCount) {
		updateMenuState(doc);
	}

	@Override
	public void onDocClosed(DM_Document doc, int err, int retryCount) {
		saveMenuItem.setEnabled(false);
		saveAsMenuItem.setEnabled(false);
	}

	void updateMenuState(DM_Document hostDoc){

		if (hostDoc == null) {
			saveMenuItem.setEnabled(false);
			saveAsMenuItem.setEnabled(false);
			return;
		}
		// Save is off for a shared review file that forbids adding annotations, whatever its other
		// state. Otherwise Save needs unsaved changes, a writable file and the feature flag.
		if (hostDoc.isShareReviewFile() && !hostDoc.canAddAnnot()) {
			saveMenuItem.setEnabled(false);
		} else if (hostDoc.isModified() && hostDoc.canModifyFile() && AppHub.getInstance().getFeatureFlags().isEnabled()) {
			saveMenuItem.setEnabled(true);
		} else {
			saveMenuItem.setEnabled(false);
		}

		// Save As needs save-as permission, the feature flag and a descriptor pageCount other than
		// 2. With pageCount 2 the item stays off even when the other two checks hold.
		if (hostDoc.canSaveAsFile() && hostDoc.getFileDescriptor().pageCount != 2 && AppHub.getInstance().getFeatureFlags().isEnabled())
			saveAsMenuItem.setEnabled(true);
		else 
			saveAsMenuItem.setEnabled(false);
	}

}
