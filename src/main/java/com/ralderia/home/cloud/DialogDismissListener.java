/*
 * Lifecycle listener that holds the cloud home module, so the module's task list dialog is closed
 * together with its activity.
 */
package com.ralderia.home.cloud;

import android.app.Activity;
import android.os.Bundle;

import com.ralderia.app.callback.ActivityLifecycleListener;

/**
 * Only onActivityDestroyed acts. It closes the task list dialog when the hosting activity is destroyed.
 */
class DialogDismissListener implements ActivityLifecycleListener
{
	final CloudHomeModule owner;
	DialogDismissListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
	}

	@Override
	public void onActivityStarted(Activity activity)
	{
	}

	@Override
	public void onActivityDestroyed(Activity activity)
	{
		// The null check covers a dialog that was never created, and isShowing skips dismissing
		// one that is already hidden.
		if (owner.taskListDialog != null && owner.taskListDialog.isShowing())
			owner.taskListDialog.dismiss();
	}

	@Override
	public void onActivityResumed(Activity activity)
	{
	}

	@Override
	public void onActivityPaused(Activity activity)
	{
	}

	@Override
	public void onActivityStopped(Activity activity)
	{
	}

}
