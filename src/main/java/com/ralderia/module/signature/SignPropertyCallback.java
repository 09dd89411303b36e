package com.ralderia.module.signature;

import com.ralderia.view.propertybar.PropertyChangeListener;

/**
 * Activates the sign handler when the property bar's sign item is pressed.
 */
class SignPropertyCallback implements PropertyChangeListener {
	final SignDocChangeListener owner;

	SignPropertyCallback(SignDocChangeListener owner) {
		this.owner = owner;
	}

	@Override
	public int getPropertyType() {
		return 16;
	}

	@Override
	public void onValueChanged(int property, Object value) {
		onPropertyAction();
	}

	@Override
	public void onChangeFinished() {
	}

	public void onPropertyAction() {
		owner.module.signView.activate();
	}
}
