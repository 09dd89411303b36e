/*
 * Handles the result of a password check for the dialog run by PasswordCallback. A successful
 * event carries a Boolean at data key 1. True dismisses the dialog and, for action 13, continues
 * to removeEncryption(). False clears the input and shows a short failure toast. In owner mode the
 * Boolean is also stored in passwordValid.
 */
package com.ralderia.security.standard;

import android.widget.Toast;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PasswordCheckListener implements AnnotResultCallback {

	final PasswordCallback owner;
	final int action;

	PasswordCheckListener(PasswordCallback pdf, int action) {
		owner = pdf;
		this.action = action;
	}

	@Override
	public void onResult(DM_Event event, boolean isSuccess, DM_Page page) {
		if (isSuccess) {
			// A failed event or a missing value leaves the dialog open and unchanged.
			Object obj = event.mDatas.getValue(1);
			if (obj != null) {
				if (owner.ownerMode) {
					owner.passwordValid = (Boolean) obj;
					if (owner.passwordValid) {
						this.owner.dialog.dismiss();
						if (this.action == 13) {
							owner.removeEncryption();
						}
					} else {
						owner.passwordInput.setText("");
						Toast.makeText(owner.appHub.getReaderManager().getMainFrame().getActivity(),
								R.string.rv_doc_encrpty_standard_ownerpassword_failed,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if ((Boolean) obj) {
						this.owner.dialog.dismiss();
						if (this.action == 13) {
							owner.removeEncryption();
						}
					} else {
						owner.passwordInput.setText("");
						Toast.makeText(owner.appHub.getReaderManager().getMainFrame().getActivity(),
								R.string.rv_doc_encrpty_standard_ownerpassword_failed,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
