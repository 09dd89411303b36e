package com.ralderia.module.signature;

import com.ralderia.view.propertybar.PropertyBarCallback;

/**
 * Activates the sign handler when the property bar action fires.
 */
class SignPropertyCallback implements PropertyBarCallback {
	final SignDocChangeListener owner;

	SignPropertyCallback(SignDocChangeListener owner) {
		this.owner = owner;
	}

	@Override
	public void onPropertyAction() {
		owner.module.signView.activate();
	}
}
