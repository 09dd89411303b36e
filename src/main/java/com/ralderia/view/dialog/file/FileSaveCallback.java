package com.ralderia.view.dialog.file;

/**
 * The answer of a FileSaveDialog: the full path chosen, or a cancel.
 */
public interface FileSaveCallback {
	void onCancel();

	void onFileSelected(String path);
}
