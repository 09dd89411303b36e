/*
 * Negative button of the overwrite confirmation: closes that dialog, then calls
 * FormFiller.retrySave with the handler and both param sets.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class FormFillerRetryClickListener implements View.OnClickListener {
	final FormFillerSaveClickListener owner;final ActionDialog dialog;
	FormFillerRetryClickListener(FormFillerSaveClickListener saveListener,ActionDialog actionDialog){
		owner = saveListener;
		dialog = actionDialog;
	}
	
	@Override
	public void onClick(View view) {
		dialog.dismiss();
		FormFiller.retrySave(owner.handler, owner.pathParams, owner.fileParams);
	}
}
