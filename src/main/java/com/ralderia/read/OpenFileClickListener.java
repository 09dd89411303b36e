/*
 * Click handler that dismisses its dialog first, so the dialog is gone before the reader module
 * opens the stored path.
 */
package com.ralderia.read;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class OpenFileClickListener implements View.OnClickListener {
	final ReaderModule owner;
	final ActionDialog dialog;
	final String path;

	OpenFileClickListener(ReaderModule owner, ActionDialog dialog, String path) {
		this.owner = owner;
		this.dialog = dialog;
		this.path = path;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		owner.openFile(path);
	}
}
