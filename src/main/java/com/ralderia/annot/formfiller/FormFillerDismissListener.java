/*
 * Reports a failed result, with a null event and page, to the optional callback each time the
 * dialog it listens to is dismissed.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

import com.ralderia.doc.model.AnnotResultCallback;

class FormFillerDismissListener implements DialogInterface.OnDismissListener {
	final FormFiller handler;final AnnotResultCallback callback;
	FormFillerDismissListener(FormFiller formFiller,AnnotResultCallback resultCallback){
		handler = formFiller;
		callback = resultCallback;
	}
	
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		if (callback != null)
			callback.onResult(null, false, null);
	}
}
