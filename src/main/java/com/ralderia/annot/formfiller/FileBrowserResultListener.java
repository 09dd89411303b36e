/*
 * Handles the FDF picker dialog's actions. Action 4 sends the first selected item's path to the
 * form filler, and action 1 only closes the dialog. Each of the two closes the dialog and reports
 * success or failure to the optional callback with a null event and page. Other actions are
 * ignored.
 */
package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.view.dialog.listener.DialogActionListener;
import com.ralderia.view.dialog.picker.CloudPickerDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.util.List;

class FileBrowserResultListener implements DialogActionListener {
	final FormFiller handler;final CloudPickerDialog dialog;final AnnotResultCallback callback;
	FileBrowserResultListener(FormFiller formFiller,CloudPickerDialog pickerDialog,AnnotResultCallback resultCallback){
		handler = formFiller;
		dialog = pickerDialog;
		callback = resultCallback;
	}
	
	@Override
	public void onAction(long actionType) {
		 if (actionType == 4L){
			 List<FileItem> selectedItems = dialog.getSelectedItems();
			 // Needs at least one selected item.
			 handler.onPathSelected(selectedItems.get(0).path);
			 dialog.dismiss();
			 
			 if (callback != null)
				 callback.onResult(null, true, null);
		 }else if (actionType == 1L){
			 dialog.dismiss();
			 if (callback != null)
				 callback.onResult(null, false, null);
		 }
	}

	@Override
	public void onShow() {
		
	}
}
