/*
 * Receives the PASSWORD purchase result and, when it is available, either starts controller action
 * 11 directly or first shows a confirmation dialog, depending on the open document's security
 * type. The dialog is stored in the module's shared dialog field so the button listeners can
 * dismiss it later.
 */
package com.ralderia.security.standard;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.iab.PurchaseCallback;
import com.ralderia.view.dialog.ActionDialog;

class EncryptSwitchCheckListener implements PurchaseCallback {

	final EncryptClickListener parent;

	EncryptSwitchCheckListener(EncryptClickListener e) {
		parent = e;
	}

	@Override
	public void onResult(boolean isAvailiable) {
		if (isAvailiable) {
			int type = AppHub
					.getInstance().getReaderManager().getDocumentManager().getDocument().getSecurityType();
			// Types 268435456 and 0 skip the dialog and go straight to action 11; any other type
			// shows the dialog first.
			if (type != 268435456
					&& type != 0) {
				parent.module.dialog = new ActionDialog(AppHub.getInstance()
						.getReaderManager().getMainFrame().getActivity());
				// Only the prompt text and the buttons are used, so the input view is hidden.
				parent.module.dialog.getInputView().setVisibility(View.GONE);
				parent.module.dialog.setTitle(AppHub
						.getInstance().getReaderManager().getMainFrame().getActivity()
						.getString(R.string.rv_doc_encrypt_standard_switch_title));
				parent.module.dialog.getPromptView().setText(AppHub
								.getInstance().getReaderManager().getMainFrame().getActivity()
								.getString(R.string.rv_doc_encrypt_standard_switch_content));
				// The cancel button only dismisses the dialog; the OK button's listener dismisses
				// it and then starts action 11.
				parent.module.dialog.getCancelButton().setOnClickListener(
						new SwitchDialogOkClickListener(this));
				parent.module.dialog.getOkButton().setOnClickListener(
						new SwitchDialogCancelClickListener(this));
				parent.module.dialog.show();
			} else {
				if (parent.module.controller != null) {
					parent.module.controller
							.startAction(11);
				}
			}
		}
	}
}
