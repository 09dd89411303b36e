package com.ralderia.module.signature;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.SwapListener;
import com.ralderia.doc.ViewController;

/**
 * Listen to the document view change.
 */
class SignDocChangeListener implements SwapListener {

	final SignatureModule module;

	SignDocChangeListener(SignatureModule module) {
		this.module = module;
	}

	/**
	 * Only swaps into or out of signView do anything. A swap between two other handlers changes
	 * nothing.
	 */
	@Override
	public void onSwap(ViewController oldView, ViewController newVIew) {
		// leaving the sign view: clear the selection on the current page and uncover the reader's toolbar.
		if (oldView == module.signView && newVIew != module.signView) {
			module.signBar.setVisible(false);
			DocumentView docView = AppHub.getInstance().getReaderManager().getDocumentView();
			if (docView != null) {
				docView.getDocument().setCurrentAnnot(null, true);
			}
		}
		if (oldView != module.signView && newVIew == module.signView) {// entering

			// Every entry rebuilds the toolbar and adds a newly created SignPropertyCallback.
			module.addToolbarButtons();

			// update property call back.
			AppHub.getInstance().getReaderManager().getReaderView().getPropertyBar().addListener(new SignPropertyCallback(this));
		}
	}
}
