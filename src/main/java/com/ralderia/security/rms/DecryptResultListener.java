/*
 * Handles the result of the decrypt save. On success it updates the document's descriptor, drops
 * undo history, clears the modified flag and redraws; it then posts a Completed task with the
 * Decrypted signal.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class DecryptResultListener implements AnnotResultCallback
{
	final RmsManager manager;

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page)
	{
		manager.log("### result Decrypt");
		if (success)
		{
			DocSettings settings = AppHub.getInstance().getReaderManager().getDocView().getDocument().getFileDescriptor();
			// Only a descriptor with pageCount 2 takes the event's mNM as password and is stored
			// back with setFileDescriptor; any other non-null descriptor only has viewMode set to
			// 1.
			if (settings != null && settings.pageCount == 2)
			{
				settings.viewMode = 1;
				settings.password = event.mNM;
				AppHub.getInstance().getReaderManager().getDocView().getDocument().setFileDescriptor(settings);
			} else if (settings != null)
			{
				settings.viewMode = 1;
			}
			AppHub.getInstance().getReaderManager().getDocView().getDocument().clearUndoRedo();
			AppHub.getInstance().getReaderManager().getDocView().getDocument().setModified(false);
			AppHub.getInstance().getReaderManager().getDocView().invalidate(null);
		}
		manager.getFlowListener().postTask(new RmsTask(RMS_Flows.TaskState.Completed, "decrypt succeed", true, RMS_Flows.Signal.Decrypted));
	}

	DecryptResultListener(RmsManager mgr)
	{
		manager = mgr;
	}
}
