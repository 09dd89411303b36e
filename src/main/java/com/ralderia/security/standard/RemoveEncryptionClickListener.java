/*
 * Confirm handler for removing encryption. It hides the owner's dialog and closes the given one.
 * It then sends the document a JNI event of type 2 under "Standard", flagged through
 * isModifySecurity() as a security change, with RemoveEncryptionDoneListener receiving the result.
 */
package com.ralderia.security.standard;

import android.view.View;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.view.dialog.ActionDialog;

class RemoveEncryptionClickListener implements View.OnClickListener {

	final PasswordCallback owner;
	final ActionDialog dialog;

	RemoveEncryptionClickListener(PasswordCallback pdf, ActionDialog dialog) {
		owner = pdf;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.hideDialog();
		dialog.dismiss();

		DM_Event event = new DM_Event() {

			@Override
			public boolean isModifySecurity() {
				return true;
			}
		};
		event.mType = 2;

		owner.documentManager.getDocument().handleJniEvent(
				3, "Standard", event, new RemoveEncryptionDoneListener(this));
	}
}
