/*
 * Back-key handler for the cloud home module, called through the activity callback adapter. Only
 * onKeyDown does any work. When the module is the current home page, it moves back one level based
 * on owner.viewMode. In mode 2 it lists the parent folder of the current listener's path, or
 * leaves for mode 0 at the root. Mode 1 goes to 0 and mode 3 goes to 2. Every other callback is an
 * empty override.
 */
package com.ralderia.home.cloud;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.callback.ActivityCallbackAdapter;

class BackKeyListener extends ActivityCallbackAdapter
{
	final CloudHomeModule owner;
	BackKeyListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	public void onUserLeaveHint(Activity activity)
	{
	}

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
		// Both conditions are needed: back presses while another page is current, and all other
		// keys, return false so other handlers still get them.
		if (AppHub.getInstance().getHomeManager().getCurrentPage().equals(owner) && keyCode == KeyEvent.KEYCODE_BACK)
		{
			if( owner.viewMode == 2 )
			{
				// At the root "/" there is no parent to list, so the else branch leaves browsing
				// for mode 0.
				if (!owner.currentListener.encodedPath.equals("/"))
				{
					// The new file describes the folder to list next: it takes the current
					// listener's parent as its own path and then derives that folder's parent.
					CloudFile2 file = new CloudFile2();
					file.encodedPath = owner.currentListener.parentEncodedPath;
					file.path = owner.currentListener.parentRemotePath;
					// Cut the trailing segment off to get the parent folder
					file.parentEncodedPath = file.encodedPath;
					if (!file.parentEncodedPath.equals("/"))
					{
						// Paths end in "/", so the first cut drops the final slash and one
						// character, and the second keeps everything up to the previous slash. For
						// example, "/abc/def/" becomes "/abc/de" and then "/abc/".
						file.parentEncodedPath = file.parentEncodedPath.substring(0, file.parentEncodedPath.lastIndexOf("/") - 1);
						file.parentEncodedPath = file.parentEncodedPath.substring(0, file.parentEncodedPath.lastIndexOf("/") + 1);
					}
					file.parentRemotePath = file.path;
					// The remote path is cut the same way, so both parents stay at the same depth.
					if (!file.parentRemotePath.equals("/"))
					{
						file.parentRemotePath = file.parentRemotePath.substring(0, file.parentRemotePath.lastIndexOf("/") - 1);
						file.parentRemotePath = file.parentRemotePath.substring(0, file.parentRemotePath.lastIndexOf("/") + 1);
					}
					
					// The progress indicator is shown before the auth task is queued, and the
					// listing of the parent folder runs off the calling thread.
					owner.showProgress(R.string.cloud_refresh);
					AppHub.getInstance().getSettings().runInThread(new CloudAuthTask(owner, owner.currentServer, file),false);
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
				// Mode 0 and any other mode leave the key to the home manager's pages.
				return false;
			}
			return true;
		}
		else
		{
			return false;
		}
		
	}

	public void onLowMemory(Activity activity)
	{
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data)
	{
		
	}
}
