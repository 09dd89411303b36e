package com.ralderia.home.cloud;

import android.content.DialogInterface;

class DismissFlagListener implements DialogInterface.OnDismissListener {
	final CloudHomeModule owner;

	DismissFlagListener(CloudHomeModule module) {
		this.owner = module;
	}

	/**
	 * Runs on every dismissal, so dialogShowing is cleared however the dialog closes.
	 */
	public void onDismiss(DialogInterface dialog) {
		this.owner.dialogShowing = false;
	}
}
