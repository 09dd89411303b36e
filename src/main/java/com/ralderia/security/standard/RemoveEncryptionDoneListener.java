/*
 * After the remove-encryption event finishes, marks the PasswordCallback as owner mode with a
 * valid password, updates its password state and refreshes it. It does this whatever the value of
 * isSuccess.
 */
package com.ralderia.security.standard;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class RemoveEncryptionDoneListener implements AnnotResultCallback {

	final RemoveEncryptionClickListener owner;

	RemoveEncryptionDoneListener(RemoveEncryptionClickListener listener) {
		owner = listener;
	}

	@Override
	public void onResult(DM_Event event, boolean isSuccess, DM_Page page) {
		owner.owner.ownerMode = true;
		owner.owner.passwordValid = true;
		owner.owner.passwordState.update();
		owner.owner.refresh();
	}
}
