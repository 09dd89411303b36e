package com.Zaltero.filemanager;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel of the path dialog in FM_Settings: closes it and keeps the stored path.
 */
class NegativeButtonListener implements View.OnClickListener
{
	private final FM_Settings activity;
	private final Dialog dialog;

	NegativeButtonListener(FM_Settings activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		activity.hideSoftInput();
		dialog.dismiss();
	}
}
