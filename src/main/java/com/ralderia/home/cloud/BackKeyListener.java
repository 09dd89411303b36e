package com.ralderia.home.cloud;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbacks;

class BackKeyListener implements ActivityCallbacks
{
	final CloudHomeModule owner;
	BackKeyListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onUserLeaveHint(Activity activity)
	{
	}

	@Override
	public boolean onSearchRequested(final Activity activity)
	{
		return false;
	}

	@Override
	public void onConfigurationChanged(Activity activity,
			Configuration newConfig)
	{
	}

	@Override
	public boolean onKeyDown(Activity activity, int keyCode,
			KeyEvent event)
	{
		// Back is handled only while this module is current. Returning true consumes the key.
		if (AppHub.getInstance().getHomeManager().getCurrentModule().equals(owner) && keyCode == KeyEvent.KEYCODE_BACK)
		{
			// In mode 2 inside a subfolder, back reloads the parent folder. At "/" it returns to
			// mode 0.
			if( owner.viewMode == 2 )
			{
				if (!owner.currentListener.folder.equals("/"))
				{
					CloudFile2 file = new CloudFile2();
					file.folder = owner.currentListener.parentFolder;
					file.path = owner.currentListener.fullPath;
					// Cut the trailing segment off to get the parent folder
					file.parentFolder = file.folder;
					if (!file.parentFolder.equals("/"))
					{
						// The folder must end in "/". The first cut drops the trailing slash and
						// at least one character, and the second cut keeps up to the previous
						// slash. Example: "/docs/old/" becomes "/docs/ol", then "/docs/".
						file.parentFolder = file.parentFolder.substring(0, file.parentFolder.lastIndexOf("/") - 1);
						file.parentFolder = file.parentFolder.substring(0, file.parentFolder.lastIndexOf("/") + 1);
					}
					file.fullPath = file.path;
					if (!file.fullPath.equals("/"))
					{
						// Same two cuts as the folder, applied to the path.
						file.fullPath = file.fullPath.substring(0, file.fullPath.lastIndexOf("/") - 1);
						file.fullPath = file.fullPath.substring(0, file.fullPath.lastIndexOf("/") + 1);
					}
					
					owner.showProgress(R.string.cloud_refresh);
					AppHub.getInstance().getSettings().runTask(new CloudAuthTask(owner, owner.currentServer, file),false);
				}
				else
				{
					owner.setViewMode(0);
				}
			}
			else if( owner.viewMode == 1 )
			{
				owner.setViewMode(0);
			}
			else if( owner.viewMode == 3 )
			{
				owner.setViewMode(2);
			}
			else
			{
				// Mode 0 and any other mode hand back to the home manager.
				AppHub.getInstance().getHomeManager().goBack();
			}
			return true;
		}
		else
		{
			return false;
		}
		
	}

	@Override
	public void onLowMemory(Activity activity)
	{
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data)
	{
		
	}
}
