/*
 * Cancel-button listener for the activation progress dialog; it ends the process with
 * System.exit(0) instead of just closing the dialog.
 */
package com.ralderia.license.remote;

import android.content.DialogInterface;

class ErrorExitListener implements DialogInterface.OnClickListener {
	final RemoteLicenseProvider owner;
	
	ErrorExitListener(RemoteLicenseProvider owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
