/*
 * Clears the cloud module's dialogShowing flag when the tips dialog closes in any way.
 */
package com.ralderia.home.cloud;

import android.content.DialogInterface;

class TipsDismissListener implements DialogInterface.OnDismissListener {
	final TipsHandler owner;

	TipsDismissListener(TipsHandler parent) {
		owner = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.owner.dialogShowing = false;
	}
}
