package com.ralderia.view.dialog.file;

import android.app.Activity;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.ActionDialog;

import java.io.File;

/**
 * Asks for the name to save a file under, in the folder of the given path; the name starts as
 * the given one. OK hands the full path to the callback, Cancel calls onCancel.
 */
public class FileSaveDialog {
	private final ActionDialog mDialog;

	public FileSaveDialog(Activity activity, String path, String fileName, final FileSaveCallback callback) {
		final File folder = new File(path).getAbsoluteFile().getParentFile();
		mDialog = new ActionDialog(activity);
		mDialog.setTitle(AppResource.getString("fx_string_saveas", R.string.fx_string_saveas));
		mDialog.getPromptView().setVisibility(View.GONE);
		mDialog.getInputView().setText(fileName);
		mDialog.getOkButton().setEnabled(true);
		mDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.onFileSelected(new File(folder, mDialog.getInputView().getText().toString().trim()).getPath());
			}
		});
		mDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				callback.onCancel();
			}
		});
	}

	public void show() {
		mDialog.show();
	}
}
