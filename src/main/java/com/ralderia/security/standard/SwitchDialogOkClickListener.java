/*
 * Button handler that only dismisses the module's confirmation dialog; EncryptSwitchCheckListener
 * attaches it to the cancel button.
 */
package com.ralderia.security.standard;

import android.view.View;

class SwitchDialogOkClickListener implements View.OnClickListener {

	final EncryptSwitchCheckListener parent;

	SwitchDialogOkClickListener(EncryptSwitchCheckListener e) {
		parent = e;
	}

	@Override
	public void onClick(View v) {
		parent.parent.module.dialog.dismiss();
	}
}
