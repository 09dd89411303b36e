/*
 * Cancelling the progress dialog cancels the asynchronous RMS call the flows started last, through
 * their stored async control.
 */
package com.ralderia.security.rms;

import android.content.DialogInterface;

import com.ralderia.view.dialog.ProgressCancelListener;

class CancelDialogListener implements ProgressCancelListener
{
	final RmsManager manager;

	CancelDialogListener(RmsManager mgr)
	{
		manager = mgr;
	}

	@Override
	public void onCancelled(DialogInterface di)
	{
		manager.getFlows().cancel();
	}
}
