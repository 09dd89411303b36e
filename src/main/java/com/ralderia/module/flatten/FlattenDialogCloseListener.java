/*
 * Cancel handler for the flatten confirmation dialog; it only dismisses the dialog, so nothing is
 * flattened.
 */
package com.ralderia.module.flatten;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class FlattenDialogCloseListener implements View.OnClickListener {
	final ActionDialog dialog;
	final FLT_Module module;
	FlattenDialogCloseListener(FLT_Module module, ActionDialog dialog){
		this.module = module;
		this.dialog = dialog;
	}
			
	public void onClick(View v) {
		dialog.dismiss();
	}

}
