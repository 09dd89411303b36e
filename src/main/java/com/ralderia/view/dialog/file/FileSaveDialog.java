package com.ralderia.view.dialog.file;

import android.app.Activity;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.view.dialog.ActionDialog;

import java.io.File;

/**
 * Asks for the name to save a file under, in the folder of the given path; the name starts as
 * the given one. OK hands the full path to the callback, after asking first when a file of that
 * name exists; Cancel calls onCancel.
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
				final String target = new File(folder, mDialog.getInputView().getText().toString().trim()).getPath();
				if (!new File(target).exists()) {
					callback.onFileSelected(target);
					return;
				}
				// Ask before replacing an existing file; declining asks for the name again.
				final ActionDialog confirm = new ActionDialog(activity);
				confirm.setTitle(R.string.fm_file_exist);
				confirm.getMessageView().setText(R.string.fx_string_filereplace_warning);
				confirm.getInputView().setVisibility(View.GONE);
				confirm.getOkButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirm.dismiss();
						callback.onFileSelected(target);
					}
				});
				confirm.getCancelButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirm.dismiss();
						mDialog.show();
					}
				});
				confirm.show();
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
