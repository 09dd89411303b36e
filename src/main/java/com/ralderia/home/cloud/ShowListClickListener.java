/*
 * On click, shows the dialog from createFolderDialog. dialogShowing blocks a second one while the
 * first is marked open.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class ShowListClickListener implements View.OnClickListener
{
	final CloudHomeModule owner;
	ShowListClickListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		if( !owner.dialogShowing )
		{
			ActionDialog callback = owner.createFolderDialog();
			callback.show();
			owner.dialogShowing = true;
		}
	}
}
