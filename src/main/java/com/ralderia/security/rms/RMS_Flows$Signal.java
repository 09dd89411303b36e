package com.ralderia.security.rms;

/**
 * Tag carried by a Completed RmsTask naming which operation finished.
 */
public enum RMS_Flows$Signal
{
	Encrypted, Decrypted, None
}
