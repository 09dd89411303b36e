package com.ralderia.security.rms;

import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.ui.CompletionCallback;

/**
 * A picked template makes a new policy. No template means no protection: the flows drop their
 * policy and go on with onSucceed, so the dialog that follows offers to remove the protection.
 */
class PolicyPickerCallback implements CompletionCallback<TemplateDescriptor>
{
	final RMS_Flows flows;
	final Runnable onSucceed;
	final boolean encryptImmediately;

	PolicyPickerCallback(RMS_Flows parent, Runnable succeed, boolean isEncryptImmediately)
	{
		flows = parent;
		onSucceed = succeed;
		encryptImmediately = isEncryptImmediately;
	}

	@Override
	public void onSuccess(TemplateDescriptor descriptor)
	{
		if (descriptor != null)
		{
			flows.createPolicy(descriptor, encryptImmediately, onSucceed);
			return;
		}
		flows.setUserPolicy(null);
		if (onSucceed != null)
			onSucceed.run();
	}

	@Override
	public void onCancel()
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Cancelled, "Policy picker was cancelled", true));
	}
}
