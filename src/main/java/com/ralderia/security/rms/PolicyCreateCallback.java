package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppHub;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

/**
 * A created policy becomes the flows' policy, and the flow goes on with onSucceed.
 */
class PolicyCreateCallback implements CreationCallback<UserPolicy>
{
	final RMS_Flows flows;
	/**
	 * Every flow starts with false; the policy then waits for the encrypt dialog.
	 */
	final boolean encryptImmediately;
	final Runnable onSucceed;

	PolicyCreateCallback(RMS_Flows parent, boolean isEncryptImmediately, Runnable succeed)
	{
		flows = parent;
		encryptImmediately = isEncryptImmediately;
		onSucceed = succeed;
	}

	@Override
	public Context getContext()
	{
		return AppHub.getInstance().getContext();
	}

	@Override
	public void onSuccess(UserPolicy policy)
	{
		flows.setUserPolicy(policy);
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Completed, "Policy was created", true));
		if (onSucceed != null)
			onSucceed.run();
	}

	@Override
	public void onFailure(ProtectionException e)
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Faulted, e.getLocalizedMessage(), true));
	}

	@Override
	public void onCancel()
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Cancelled, "Policy creation was cancelled", true));
	}
}
