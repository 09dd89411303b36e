/*
 * Receives the protected file output stream, copies the input into it in 8192-byte chunks and
 * closes both streams. On success, failure and cancel alike, finish gives the optional listener a
 * success flag and then releases the latch. Read and write errors are also posted as Faulted.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.ResultListener;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.ProtectedFileOutputStream;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Copies the plain input into the protected file stream under the flows' policy, tells the
 * listener whether the whole file was written and releases the latch on every path.
 */
class WriteStreamCallback implements CreationCallback<ProtectedFileOutputStream>
{
	final RMS_Flows flows;
	final RmsLatch latch;
	final ResultListener<Void, Void, Void> listener;
	final InputStream input;

	WriteStreamCallback(RMS_Flows parent, RmsLatch l, ResultListener<Void, Void, Void> resultListener, InputStream in)
	{
		flows = parent;
		latch = l;
		listener = resultListener;
		input = in;
	}

	@Override
	public Context getContext()
	{
		return AppHub.getInstance().getContext();
	}

	@Override
	public void onSuccess(ProtectedFileOutputStream stream)
	{
		// Set to true only after read returns -1, that is, once the whole input has been copied.
		boolean written = false;
		try
		{
			byte[] buffer = new byte[8192];
			for (int n; (n = input.read(buffer)) != -1; )
				stream.write(buffer, 0, n);
			written = true;
		} catch (IOException e)
		{
			e.printStackTrace();
			flows.postTask(new RmsTask(RMS_Flows.TaskState.Faulted, e.getLocalizedMessage(), true));
		} finally
		{
			try
			{
				try
				{
					// The stream is closed before the input. The nested finally closes the input
					// even when closing the stream throws.
					stream.close();
				} finally
				{
					input.close();
				}
			} catch (IOException e)
			{
				// A close error clears the flag without posting a task, so the listener hears
				// false even after a full copy.
				written = false;
			}
		}
		finish(written);
	}

	@Override
	public void onFailure(ProtectionException e)
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Faulted, e.getLocalizedMessage(), true));
		finish(false);
	}

	@Override
	public void onCancel()
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Cancelled, "ProtectedFileOutputStream creation was cancelled", true));
		finish(false);
	}

	private void finish(boolean success)
	{
		if (listener != null)
			listener.onResult(success, null, null, null);
		latch.release();
	}
}
