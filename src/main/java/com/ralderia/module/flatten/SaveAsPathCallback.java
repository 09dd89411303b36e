/*
 * Receives the target path chosen for a read-only file's flatten and flattens to it; cancelling
 * does nothing.
 */
package com.ralderia.module.flatten;

import com.ralderia.view.dialog.file.FileSaveCallback;

class SaveAsPathCallback implements FileSaveCallback {
	final FlattenDialogOkListener parent;
	SaveAsPathCallback(FlattenDialogOkListener parent){
		this.parent = parent;
	}
	@Override
	public void onCancel() {
	}
	@Override
	public void onFileSelected(String path) {
		parent.module.flatten(path);
	}
}
