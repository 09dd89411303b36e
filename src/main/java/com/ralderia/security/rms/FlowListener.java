package com.ralderia.security.rms;

/**
 * Hears the task states the RMS flows post. postTask is the name the result listeners call it by.
 */
interface FlowListener
{
	void onStateChanged(RmsTask task);

	default void postTask(RmsTask task)
	{
		onStateChanged(task);
	}
}
