package com.ralderia.security.rms;

/**
 * Progress states for RmsTask. These flows post Starting, Completed and Faulted.
 */
public enum RMS_Flows$TaskState
{
	NotStarted, Starting, Running, Completed, Cancelled, Faulted;
}
