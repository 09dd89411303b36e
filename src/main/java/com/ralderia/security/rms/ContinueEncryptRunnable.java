/*
 * Holds the streams and result listener given at construction so the write can run later, on
 * whatever thread runs it; run hands all three to RMS_Flows.writeProtectedStream unchanged.
 */
package com.ralderia.security.rms;

import com.ralderia.app.common.ResultListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Once the user has chosen a policy, writes the protected file under it.
 */
class ContinueEncryptRunnable implements Runnable
{
	final RMS_Flows flows;
	final FileInputStream input;
	final FileOutputStream output;
	final ResultListener<Void, Void, Void> listener;

	ContinueEncryptRunnable(RMS_Flows parent, FileInputStream in, FileOutputStream out, ResultListener<Void, Void, Void> resultListener)
	{
		flows = parent;
		input = in;
		output = out;
		listener = resultListener;
	}

	@Override
	public void run()
	{
		flows.writeProtectedStream(input, output, listener);
	}
}
