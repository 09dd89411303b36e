/*
 * Clears the module's dialogShowing flag whenever the dialog is dismissed, whatever the cause.
 */
package com.ralderia.home.cloud;

import android.content.DialogInterface;

class PanelDismissListener implements DialogInterface.OnDismissListener {
	final CloudHomeModule owner;

	PanelDismissListener(CloudHomeModule host) {
		this.owner = host;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.dialogShowing = false;
	}
}
