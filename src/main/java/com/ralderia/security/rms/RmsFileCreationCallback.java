package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppHub;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.ProtectedFileInputStream;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.io.IOException;

/**
 * Decrypts the opened protected file into the parent's output. On success the file's policy
 * becomes the flows' policy, the user becomes the current user, and the listener gets the access
 * flags. Every path ends the listener and releases the latch.
 */
class RmsFileCreationCallback implements CreationCallback<ProtectedFileInputStream>
{
	final RmsEmailFileCallback parent;
	final String userId;

	RmsFileCreationCallback(RmsEmailFileCallback parentCallback, String user)
	{
		parent = parentCallback;
		userId = user;
	}

	@Override
	public Context getContext()
	{
		return AppHub.getInstance().getContext();
	}

	@Override
	public void onSuccess(ProtectedFileInputStream stream)
	{
		try (stream; parent.output)
		{
			byte[] buffer = new byte[8192];
			for (int n; (n = stream.read(buffer)) != -1; )
				parent.output.write(buffer, 0, n);
		} catch (IOException e)
		{
			onFailure(new ProtectionException(e.getLocalizedMessage(), e));
			return;
		}
		UserPolicy policy = stream.getUserPolicy();
		parent.flows.setUserPolicy(policy);
		RmsUtils.saveUserId(userId);
		parent.flows.postTask(new RmsTask(RMS_Flows.TaskState.Completed, "Protected file was opened", true));
		finish(true, RmsUtils.getAccessFlags(policy));
	}

	@Override
	public void onFailure(ProtectionException e)
	{
		parent.flows.postTask(new RmsTask(RMS_Flows.TaskState.Faulted, e.getLocalizedMessage(), true));
		finish(false, null);
	}

	@Override
	public void onCancel()
	{
		parent.flows.postTask(new RmsTask(RMS_Flows.TaskState.Cancelled, "ProtectedFileInputStream creation was cancelled", true));
		finish(false, null);
	}

	@SuppressWarnings("unchecked")
	private void finish(boolean success, Integer accessFlags)
	{
		if (parent.progress != null)
			parent.progress.onResult(success, accessFlags, null, null);
		parent.callback.release();
	}
}
