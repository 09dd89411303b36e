/*
 * Opens the path typed into the dialog only when the action is 4, and dismisses the dialog on
 * every action; cancelling does nothing.
 */
package com.ralderia.read;

import com.ralderia.view.dialog.input.InputDialog;
import com.ralderia.view.dialog.listener.DialogActionListener;

class ConfirmDialogListener implements DialogActionListener {
	final ReaderModule owner;
	final InputDialog dialog;

	ConfirmDialogListener(ReaderModule owner, InputDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onAction(long action) {
		if (action == 4L) {
			String path = dialog.getText();
			owner.openFile(path);
		}
		dialog.dismiss();
	}

	@Override
	public void onCancel() {
	}
}
