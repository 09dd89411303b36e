package com.Zaltero.cloud.wifi;

import android.content.Intent;
import android.view.View;

/**
 * Start/stop button of WIFI_AWSActivity: starts WIFI_HTTPService when it is not running, stops it
 * otherwise, and shows the new state.
 */
class StartStopClickListener implements View.OnClickListener
{
	private final WIFI_AWSActivity activity;

	StartStopClickListener(WIFI_AWSActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent i = new Intent(activity, WIFI_HTTPService.class);
		boolean running = !WifiUtil.isServerRunning(activity);
		if (running)
		{
			activity.startService(i);
		}
		else
		{
			activity.stopService(i);
		}
		WifiUtil.setServerRunning(activity, running);
		activity.refreshAddress(running);
		activity.refreshButtonState(running);
	}
}
