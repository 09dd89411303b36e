/*
 * Turns the name typed into the save dialog into an FDF path in the open document's directory and
 * stores it on the handler. For a new file, the path and true go straight into slots 1 and 2 of
 * the file params. For an existing file, a confirmation dialog passes the choice to the overwrite,
 * retry and cancel listeners.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.common.AppParams;
import com.ralderia.app.util.FileUtil;
import com.ralderia.view.dialog.ActionDialog;

import java.io.File;

class FormFillerSaveClickListener implements View.OnClickListener {
	final FormFiller handler;final ActionDialog dialog;final AppParams fileParams;final AppParams pathParams;
	FormFillerSaveClickListener(FormFiller formFiller, ActionDialog actionDialog, AppParams fileAppParams, AppParams pathAppParams){
		handler = formFiller;
		dialog = actionDialog;
		fileParams = fileAppParams;
		pathParams = pathAppParams;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		String str = dialog.getInputView().getText().toString();
		
		// The suffix test ignores case: "data.FDF" is kept as typed, and "data" becomes
		// "data.fdf".
		if (str.toLowerCase().endsWith(".fdf"))
			handler.fdfPath = FileUtil.getDirectory(handler.docView.getDocument().getDocumentInfo().path) + "/" + str;
		else
			handler.fdfPath = FileUtil.getDirectory(handler.docView.getDocument().getDocumentInfo().path) + "/" + str + ".fdf";
	
		// Ask before replacing an existing file
		if (new File(handler.fdfPath).exists()) {
			ActionDialog confirmDialog = new ActionDialog(handler.app.getLayout().getContext());
			confirmDialog.setTitle(R.string.fm_file_exist);
			confirmDialog.getMessageView().setText(R.string.fx_string_filereplace_warning);
			// 8 is View.GONE, which hides the input field that the confirmation does not need.
			confirmDialog.getInputView().setVisibility(8);
			confirmDialog.show();
			confirmDialog.getPositiveButton().setOnClickListener(new FormFillerOverwriteClickListener(this, confirmDialog));
			confirmDialog.getNegativeButton().setOnClickListener(new FormFillerRetryClickListener(this, confirmDialog));
			confirmDialog.setOnCancelListener(new FormFillerSaveCancelListener(this));
		} else {
			fileParams.setValue(1, handler.fdfPath);
			fileParams.setValue(2, true);
			handler.handled = true;
		}
	}
}
