/*
 * Handles a password check started through PasswordStateHandler and reports success to a
 * ResultListener, reaching the controller as passwordHandler.passwordCallback. A successful event
 * carries a Boolean at data key 1. True dismisses the dialog and calls the listener with true.
 * False clears the input and shows a short failure toast while the dialog stays open. In owner
 * mode the Boolean is first stored through setPasswordValid().
 */
package com.ralderia.security.standard;

import android.widget.Toast;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class PasswordResultListener implements AnnotResultCallback {

	final PasswordStateHandler passwordHandler;
	final ResultListener callback;

	PasswordResultListener(PasswordStateHandler ph, ResultListener listener) {
		passwordHandler = ph;
		callback = listener;
	}

	@Override
	public void onResult(DM_Event event, boolean isSuccess, DM_Page page) {
		if (isSuccess) {
			Object obj = event.mDatas.getValue(1);
			// This listener never reports false. A missing value or a failed event leaves the
			// dialog and the caller untouched.
			if (obj != null) {
				if (passwordHandler.passwordCallback.isOwnerMode()) {
					passwordHandler.passwordCallback.setPasswordValid(((Boolean) obj).booleanValue());
					if (passwordHandler.passwordCallback.isPasswordValid()) {
						passwordHandler.passwordCallback.dialog.dismiss();
						// callback is called without a null check, so it must be set whenever a
						// check can succeed.
						callback.onResult(true, null, null, null);
					} else {
						passwordHandler.passwordCallback.passwordInput.setText("");
						Toast.makeText(
								AppHub.getInstance().getReaderManager().getMainFrame().getActivity(),
								R.string.rv_doc_encrpty_standard_ownerpassword_failed,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if ((Boolean) obj) {
						passwordHandler.passwordCallback.dialog.dismiss();
						callback.onResult(true, null, null, null);
					} else {
						passwordHandler.passwordCallback.passwordInput.setText("");
						Toast.makeText(
								AppHub.getInstance().getReaderManager().getMainFrame().getActivity(),
								R.string.rv_doc_encrpty_standard_ownerpassword_failed,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
