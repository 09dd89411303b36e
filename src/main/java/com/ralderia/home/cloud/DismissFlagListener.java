package com.ralderia.home.cloud;

import android.content.DialogInterface;

class DismissFlagListener implements DialogInterface.OnDismissListener {
	final CloudHomeModule owner;

	DismissFlagListener(CloudHomeModule module) {
		this.owner = module;
	}

	/**
	 * Runs on every dismissal of the task list, so taskListShown is cleared however it closes.
	 */
	public void onDismiss(DialogInterface dialog) {
		this.owner.taskListShown = false;
	}
}
