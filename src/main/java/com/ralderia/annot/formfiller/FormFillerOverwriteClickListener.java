/*
 * Confirms overwriting the existing FDF file by storing its path and true in slots 1 and 2 of the
 * file params. Marking the save handled keeps FormFillerSaveCancelListener from writing false
 * afterwards.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class FormFillerOverwriteClickListener implements View.OnClickListener {
	final FormFillerSaveClickListener owner;final ActionDialog dialog;
	FormFillerOverwriteClickListener(FormFillerSaveClickListener saveListener,ActionDialog actionDialog){
		owner = saveListener;
		dialog = actionDialog;
	}
	
	@Override
	public void onClick(View view) {
		owner.fileParams.setValue(1, owner.handler.fdfPath);
		owner.fileParams.setValue(2, true);
		dialog.dismiss();
		owner.handler.handled = true;
	}
}
