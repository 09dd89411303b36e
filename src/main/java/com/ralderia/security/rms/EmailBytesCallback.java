package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppHub;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

/**
 * Once the user is known, acquires the policy of the serialized policy in encr for that user and
 * makes it the flows' policy. It answers both steps, the email (a String) and the policy, and
 * releases the latch when the policy step ends.
 */
class EmailBytesCallback implements CompletionCallback, CreationCallback
{
	final RMS_Flows flows;
	final RmsLatch latch;
	final byte[] serializedPolicy;

	EmailBytesCallback(RMS_Flows parent, RmsLatch l, byte[] encr)
	{
		flows = parent;
		latch = l;
		serializedPolicy = encr;
	}

	@Override
	public Context getContext()
	{
		return AppHub.getInstance().getContext();
	}

	@Override
	public void onSuccess(Object item)
	{
		if (item instanceof UserPolicy)
		{
			flows.setUserPolicy((UserPolicy) item);
			latch.release();
			return;
		}
		try
		{
			UserPolicy.acquire(serializedPolicy, (String) item, flows.getAuthHelper(), null, 0, this);
		} catch (Exception e)
		{
			flows.postTask(new RmsTask(RMS_Flows.TaskState.Faulted, e.getLocalizedMessage(), true));
			latch.release();
		}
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
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Cancelled, "Policy acquisition was cancelled", false));
		latch.release();
	}
}
