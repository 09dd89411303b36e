package com.ralderia.module.signature;

import com.ralderia.app.AppHub;
import com.ralderia.view.propertybar.PropertyBarListener;

/**
 * Listen to the property event.
 */
class SignPropertyListener implements PropertyBarListener {
	final SignatureModule module;

	SignPropertyListener(SignatureModule module) {
		this.module = module;
	}

	@Override
	public int getPropertyId() {
		// Must match the id checked in onPropertyClick and toggled in SignDocListener.
		return 16;
	}

	@Override
	public void onPropertyClick(int property) {
		// Switches to the sign handler only when a document is open and accepts annotations. If it
		// is already current, setCurrentHandler is not called again.
		if (property == 16) {
			if (AppHub.getInstance().getReaderManager().getDocumentView().getDocument() != null) {
				if (AppHub.getInstance().getReaderManager().getDocumentView().getDocument().canAddAnnot()) {
					if (AppHub.getInstance().getReaderManager().getAnnotManager().getCurrentHandler() != module.signView) {
						AppHub.getInstance().getReaderManager().getAnnotManager().setCurrentHandler(module.signView);
					}
				}
			}
		}
	}
}
