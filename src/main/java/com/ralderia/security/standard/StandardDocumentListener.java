/*
 * Ties the password module to document open and close. After a successful open it rebuilds the
 * protect menu and, for security type 1, asks the controller to check security. It also registers
 * a page listener and stores it in the module. After a successful close it re-enables the menu,
 * clears password validity and unregisters that same stored listener.
 */
package com.ralderia.security.standard;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.model.DM_Document;

class StandardDocumentListener implements DocumentLoadListener {

	final StandardPwdModule module;

	StandardDocumentListener(StandardPwdModule m) {
		module = m;
	}

	@Override
	public void onDocOpened(DM_Document doc, int errCode, int percent) {
		// A nonzero error code does nothing, so a failed open registers no page listener.
		if (errCode == 0) {
			module.refreshMenu();
			if (doc.getSecurityType() == 1) {
				module.controller.checkSecurity();
			}
			AppHub.getInstance().getReaderManager()
					.registerPageListener(module.pageListener = new PageChangeListener(this));
		}
	}

	@Override
	public void onDocClosed(DM_Document doc, int errCode, int percent) {
		if (errCode == 0) {
			this.module.controller.setMenuEnabled(true);
			this.module.controller.setPasswordValid(false);
			AppHub.getInstance().getReaderManager().unregisterPageListener(module.pageListener);
		}
	}

	@Override
	public void onDocWillOpen(DocSettings docSettings) {
	}

	@Override
	public void onDocWillClose(DM_Document doc) {
	}

}
