/*
 * Receives the protected output stream created for the flows, writes the whole buffer through it
 * and closes it, and only then sets the flows' syncDone. A creation failure or cancel posts a
 * Faulted or Cancelled task instead, and syncDone stays as it was.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppHub;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.CustomProtectedOutputStream;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.IOException;

/**
 * Writes the buffer through the protected stream; syncDone is set only when all of it was
 * written. The latch is released on every path.
 */
class EncryptStreamCallback implements CreationCallback<CustomProtectedOutputStream>
{
	final RMS_Flows flows;
	final byte[] buffer;
	final RmsLatch latch;

	EncryptStreamCallback(RMS_Flows parent, byte[] data, RmsLatch l)
	{
		flows = parent;
		buffer = data;
		latch = l;
	}

	@Override
	public Context getContext()
	{
		return AppHub.getInstance().getContext();
	}

	@Override
	public void onSuccess(CustomProtectedOutputStream stream)
	{
		try
		{
			try
			{
				stream.write(buffer);
			} finally
			{
				// The inner finally closes the stream even when write throws. An IOException from
				// either write or close skips syncDone and is posted as Faulted.
				stream.close();
			}
			flows.syncDone = true;
		} catch (IOException e)
		{
			flows.postTask(new RmsTask(RMS_Flows.TaskState.Faulted, e.getLocalizedMessage(), true));
		}
		// Outside the try, so it runs both after success and after a caught IOException.
		latch.release();
	}

	@Override
	public void onFailure(ProtectionException e)
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Faulted, e.getLocalizedMessage(), true));
		latch.release();
	}

	@Override
	public void onCancel()
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Cancelled, "CustomProtectedOutputStream creation was cancelled", true));
		latch.release();
	}
}
