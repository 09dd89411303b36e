package com.Zaltero.filemanager;

import android.view.View;

/**
 * Consumes long presses on the About page, so that its text is not selected or copied.
 */
class AboutLongClickListener implements View.OnLongClickListener
{
	AboutLongClickListener(FM_About activity)
	{
	}

	@Override
	public boolean onLongClick(View v)
	{
		return true;
	}
}
