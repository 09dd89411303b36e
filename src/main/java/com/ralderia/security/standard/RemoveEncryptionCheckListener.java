/*
 * Receives the PASSWORD purchase result from RemoveEncryptionClickHandler. When the purchase is
 * available and the controller exists, it starts controller action 13.
 */
package com.ralderia.security.standard;

import com.ralderia.iab.PurchaseCallback;

class RemoveEncryptionCheckListener implements PurchaseCallback {

	final RemoveEncryptionClickHandler parent;

	RemoveEncryptionCheckListener(RemoveEncryptionClickHandler r) {
		parent = r;
	}

	@Override
	public void onResult(boolean isAvailiable) {
		if (isAvailiable) {
			if (parent.module.controller != null) {
				parent.module.controller.startAction(13);
			}
		}
	}
}
