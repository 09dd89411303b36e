/*
 * Runs the share choice picked in ShareClickListener's dialog for the file it captured.
 */
package com.ralderia.home.cloud;

import android.content.DialogInterface;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class ShareItemClickListener implements DialogInterface.OnClickListener
{
	final ShareClickListener owner;
	final CloudFile2 file;
	ShareItemClickListener(ShareClickListener owner, CloudFile2 file)
	{
		this.owner = owner;
		this.file = file;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The choice dialog closes before the share progress appears.
		dialog.cancel();
		owner.owner.showProgress(R.string.cloud_share);
		// which, 0 for mail or 1 for clipboard, is passed into CloudUrlTask, which runs through
		// runInThread with true.
		AppHub.getInstance().getSettings().runInThread(new CloudUrlTask(owner.owner, which, file), true);
	}

}
