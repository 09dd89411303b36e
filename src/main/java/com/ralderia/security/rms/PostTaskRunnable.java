package com.ralderia.security.rms;

/**
 * Hands one task to the flows' listener on the main thread; nothing happens while no listener is
 * set.
 */
class PostTaskRunnable implements Runnable
{
	final RMS_Flows flows;
	final RmsTask task;

	PostTaskRunnable(RMS_Flows parent, RmsTask t)
	{
		flows = parent;
		task = t;
	}

	@Override
	public void run()
	{
		if (flows.listener != null)
			flows.listener.onStateChanged(task);
	}
}
