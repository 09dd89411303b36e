/*
 * Click handler that dismisses the ActionDialog it was built with, and does nothing else.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class DialogCloseClickListener implements View.OnClickListener {
	final CloudHomeModule owner;
	final ActionDialog dialog;

	DialogCloseClickListener(CloudHomeModule parent, ActionDialog dlg) {
		owner = parent;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
