/*
 * When the overwrite confirmation is cancelled and no choice has been made yet, writes false into
 * slot 2 of the file params and marks the save handled.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

class FormFillerSaveCancelListener implements DialogInterface.OnCancelListener {
	final FormFillerSaveClickListener owner;
	FormFillerSaveCancelListener(FormFillerSaveClickListener saveListener){
		owner = saveListener;
	}
	
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (!owner.handler.handled) {
			owner.fileParams.setValue(2, false);
			owner.handler.handled = true;
		}
	}
}
