/*
 * Button handler that dismisses the module's confirmation dialog and then starts controller action
 * 11 if the controller exists. EncryptSwitchCheckListener attaches it to the OK button.
 */
package com.ralderia.security.standard;

import android.view.View;

class SwitchDialogCancelClickListener implements View.OnClickListener {

	final EncryptSwitchCheckListener parent;

	SwitchDialogCancelClickListener(EncryptSwitchCheckListener e) {
		parent = e;
	}

	@Override
	public void onClick(View v) {
		parent.parent.module.dialog.dismiss();
		if (parent.parent.module.controller != null) {
			parent.parent.module.controller.startAction(11);
		}
	}
}
