package com.Zaltero.filemanager;

import android.app.Dialog;
import android.view.View;

import com.Zaltero.common.AppHelper;

/**
 * OK of the path dialog in FM_Settings: stores the entered name as the app's folder name and shows
 * it; an empty entry changes nothing.
 */
class PositiveButtonListener implements View.OnClickListener
{
	private final FM_Settings activity;
	private final Dialog dialog;

	PositiveButtonListener(FM_Settings activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		String path = activity.nameEdit.getText().toString().trim();
		if (path.length() > 0)
		{
			AppHelper.getInstance(activity).setFilePath(path);
			activity.filePath = path;
			activity.pathView.setText(path);
		}
		activity.hideSoftInput();
		dialog.dismiss();
	}
}
