/*
 * Button listener for activation error dialogs that ends the whole process with System.exit(0);
 * the stored owner is never read.
 */
package com.ralderia.license.remote;

import android.content.DialogInterface;

class ActivationErrorExitListener implements DialogInterface.OnClickListener {
	final RemoteLicenseProvider owner;

	ActivationErrorExitListener(RemoteLicenseProvider owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
