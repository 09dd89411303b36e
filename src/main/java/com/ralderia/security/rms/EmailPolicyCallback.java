/*
 * Receives the email picked in the email activity, posts a Completed task, stores the email on the
 * flows and hands it to showPolicy with the carried policy, encrypt flag and onSucceed. A cancel
 * only posts a Cancelled task, so onSucceed is not run.
 */
package com.ralderia.security.rms;

import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

/**
 * The email picked in the email activity names the user; the flow goes on to the policy.
 */
class EmailPolicyCallback implements CompletionCallback<String>
{
	final RMS_Flows flows;
	final UserPolicy policy;
	final boolean encryptImmediately;
	final Runnable onSucceed;

	EmailPolicyCallback(RMS_Flows parent, UserPolicy current, boolean isEncryptImmediately, Runnable succeed)
	{
		flows = parent;
		policy = current;
		encryptImmediately = isEncryptImmediately;
		onSucceed = succeed;
	}

	@Override
	public void onSuccess(String email)
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Completed, "Email id was recieved", false));
		// Stored on the flows before showPolicy is called, so it is already set during that call.
		flows.checkUserEmailAsync = email;
		flows.showPolicy(email, policy, encryptImmediately, onSucceed);
	}

	@Override
	public void onCancel()
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Cancelled, "Email Activity was cancelled", false));
	}
}
