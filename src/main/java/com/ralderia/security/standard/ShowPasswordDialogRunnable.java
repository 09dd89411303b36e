/*
 * Shows the owner's password dialog. It builds the dialog only on the first run, with the dialog
 * theme and a translucent window background; later runs reuse the same PasswordDialog held in the
 * owner.
 */
package com.ralderia.security.standard;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ThemeUtil;

class ShowPasswordDialogRunnable implements Runnable {

	final PasswordCallback owner;

	ShowPasswordDialogRunnable(PasswordCallback pdf) {
		owner = pdf;
	}

	@Override
	public void run() {
		if (owner.passwordDialog == null) {
			owner.passwordDialog = new PasswordDialog(owner.appHub.getReaderManager().getMainFrame().getActivity(),
					ThemeUtil.getDialogTheme());
			owner.passwordDialog.getWindow().setBackgroundDrawableResource(
					AppResource.getId(AppResource.R2.color, "ux_color_translucent", R.color.ux_color_translucent));
		}
		owner.passwordDialog.show();
	}
}
