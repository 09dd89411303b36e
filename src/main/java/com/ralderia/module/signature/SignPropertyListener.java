/*
 * Makes the module's sign handler the annotation manager's current tool when property 16 changes,
 * but only if a document is open and accepts annotations.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppHub;
import com.ralderia.view.propertybar.PropertyChangeListener;

/**
 * Listen to the property event.
 */
class SignPropertyListener implements PropertyChangeListener {
	final SignatureModule module;

	SignPropertyListener(SignatureModule module) {
		this.module = module;
	}

	@Override
	public int getPropertyType() {
		return 16;
	}

	@Override
	public void onValueChanged(int property, Object value) {
		// getPropertyType already returns 16, so this re-checks the id that was actually passed
		// in.
		if (property == 16) {
			if (AppHub.getInstance().getReaderManager().getDocumentView().getDocument() != null) {
				if (AppHub.getInstance().getReaderManager().getDocumentView().getDocument().canAddAnnot()) {
					// Compared first so a tool that is already current is not set again.
					if (AppHub.getInstance().getReaderManager().getAnnotManager().getCurrentTool() != module.signView) {
						AppHub.getInstance().getReaderManager().getAnnotManager().setCurrentTool(module.signView);
					}
				}
			}
		}
	}

	@Override
	public void onChangeFinished() {
	}
}
