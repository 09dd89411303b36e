/*
 * Cancel button of a form-filler dialog: closes the dialog, writes false into slot 2 of the shared
 * params and sets the handler back to interactive.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.app.common.AppParams;
import com.ralderia.view.dialog.ActionDialog;

class FormFillerCancelClickListener implements View.OnClickListener {
	final FormFiller handler;final ActionDialog dialog;final AppParams params;
	FormFillerCancelClickListener(FormFiller formFiller, ActionDialog actionDialog, AppParams appParams){
		handler = formFiller;
		dialog = actionDialog;
		params = appParams;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		params.setValue(2, false);
		handler.interactive = true;
	}
}
