/*
 * Rebuilds the protect menu group on every page change by calling the module's refreshMenu(),
 * reached through the owning StandardDocumentListener.
 */
package com.ralderia.security.standard;

import com.ralderia.read.ReadPageListener;

class PageChangeListener implements ReadPageListener {

	final StandardDocumentListener parent;

	PageChangeListener(StandardDocumentListener m) {
		parent = m;
	}

	@Override
	public void onPageChanged(int oldPage, int newPage) {
		parent.module.refreshMenu();
	}
}
