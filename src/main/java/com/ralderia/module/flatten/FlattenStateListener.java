/*
 * Recomputes Flatten's enabled state on each page change. The item is on only when there is a
 * current document that is not a shared review file and allows content changes, and the feature
 * flag is set.
 */
package com.ralderia.module.flatten;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReadPageListener;
import com.ralderia.view.menu.MenuItem;

class FlattenStateListener implements ReadPageListener {
	final FLT_Module module;
	final MenuItem menuItem;
	FlattenStateListener(FLT_Module module, MenuItem menuItem){
		this.module = module;
		this.menuItem = menuItem;
	}
	@Override
	public void onPageChanged(int offset, int total) {
		DM_Document doc = module.readerManager.getDocumentManager().getCurrentDocument();
		if(	doc != null && !doc.isShareReviewFile() && 
			doc.canModifyContents() && AppHub.getInstance().getFeatureFlags().isEnabled())
			menuItem.setEnabled(true);
		else 
			menuItem.setEnabled(false);
	}
};
