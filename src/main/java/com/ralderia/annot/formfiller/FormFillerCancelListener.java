/*
 * Back-press counterpart of FormFillerCancelClickListener: it leaves the params and the handler's
 * interactive flag in the same state as the cancel button.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

import com.ralderia.app.common.AppParams;

class FormFillerCancelListener implements DialogInterface.OnCancelListener {
	final FormFiller handler;final AppParams params;
	FormFillerCancelListener(FormFiller formFiller, AppParams appParams){
		handler = formFiller;
		params = appParams;
	}
	
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		params.setValue(2, false);
		handler.interactive = true;
	}
}
