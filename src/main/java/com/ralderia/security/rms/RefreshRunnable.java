/*
 * Reopens the encrypt dialog, telling it whether the flows currently hold a user policy.
 */
package com.ralderia.security.rms;

class RefreshRunnable implements Runnable
{
	final RmsManager manager;

	RefreshRunnable(RmsManager mgr)
	{
		manager = mgr;
	}

	@Override
	public void run()
	{
		manager.showEncryptDialog(manager.getFlows().getUserPolicy() != null);
	}
}
