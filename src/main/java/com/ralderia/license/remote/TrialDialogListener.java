/*
 * Click handler for the trial-expired dialog's OK button; a click ends the whole process through
 * System.exit.
 */
package com.ralderia.license.remote;

import android.content.DialogInterface;

class TrialDialogListener implements DialogInterface.OnClickListener
{
	final LicenseChecker licenseChecker;

	TrialDialogListener(LicenseChecker licenseChecker)
	{
		this.licenseChecker = licenseChecker;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		System.exit(0);
	}
}
