/*
 * Receives the template list fetched for the user, posts a Completed task and opens the flows'
 * policy picker on it, carrying the encrypt flag and onSucceed forward. Failure or cancellation
 * only posts a Faulted or Cancelled task, so the picker is not opened and onSucceed is not run.
 */
package com.ralderia.security.rms;

import android.content.Context;

import com.ralderia.app.AppHub;
import com.microsoft.rightsmanagement.CreationCallback;
import com.microsoft.rightsmanagement.TemplateDescriptor;
import com.microsoft.rightsmanagement.UserPolicy;
import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.List;

/**
 * Opens the picker on the received templates, with the current policy's template selected.
 */
class TemplatesCallback implements CreationCallback<List<TemplateDescriptor>>
{
	final RMS_Flows flows;
	final String userId;
	final UserPolicy policy;
	final boolean encryptImmediately;
	final Runnable onSucceed;

	TemplatesCallback(RMS_Flows parent, String user, UserPolicy current, boolean isEncryptImmediately, Runnable succeed)
	{
		flows = parent;
		userId = user;
		policy = current;
		encryptImmediately = isEncryptImmediately;
		onSucceed = succeed;
	}

	@Override
	public Context getContext()
	{
		return AppHub.getInstance().getContext();
	}

	@Override
	public void onSuccess(List<TemplateDescriptor> templates)
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Completed, "Templates were received", true));
		// Stays null when there is no current policy or when no template's name equals the
		// policy's name. In that case null is passed to showPolicyPicker.
		TemplateDescriptor selected = null;
		for (TemplateDescriptor template : templates)
		{
			// The loop does not stop at a match, so when several templates share the name, the
			// last one is selected.
			if (policy != null && template.getName().equals(policy.getName()))
				selected = template;
		}
		flows.showPolicyPicker(templates, selected, encryptImmediately, onSucceed);
	}

	@Override
	public void onFailure(ProtectionException e)
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Faulted, e.getLocalizedMessage(), true));
	}

	@Override
	public void onCancel()
	{
		flows.postTask(new RmsTask(RMS_Flows.TaskState.Cancelled, "Getting templates was cancelled", true));
	}
}
