/*
 * Android service that owns one HttpServer, created in onCreate, started on each start command and
 * stopped in onDestroy. Binding is not offered, since onBind returns null.
 */
package com.Zaltero.cloud.wifi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;

public class WIFI_HTTPService extends Service
{
	private HttpServer httpServer = null;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		httpServer = new HttpServer(this);
	}

	@Override
	public void onDestroy()
	{
		try
		{
			if (httpServer != null)
			{
				httpServer.stop();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Every start command calls start on the same server; START_STICKY asks the system to
		// recreate the service if it is killed.
		httpServer.start();
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		return super.onUnbind(intent);
	}
}
