package com.Zaltero.cloud.wifi;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's network address and the running flag of WIFI_HTTPService, kept in the default
 * preferences.
 */
public class WifiUtil
{
	private static final String KEY_RUNNING = "isServerRunning";

	/** Returns the first IPv4 address of an interface that is up and is not the loopback. */
	public static String getLocalIpAddress(Context context) throws IOException
	{
		for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces()))
		{
			if (!nif.isUp() || nif.isLoopback())
			{
				continue;
			}
			for (InetAddress address : Collections.list(nif.getInetAddresses()))
			{
				if (address instanceof Inet4Address)
				{
					return address.getHostAddress();
				}
			}
		}
		throw new IOException("No network address");
	}

	public static boolean isServerRunning(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_RUNNING, false);
	}

	public static void setServerRunning(Context context, boolean running)
	{
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_RUNNING, running).apply();
	}
}
