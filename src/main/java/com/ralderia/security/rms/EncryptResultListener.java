package com.ralderia.security.rms;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * Runs when the encrypted save finishes. It marks the document's descriptor as RMS protected and
 * posts a Completed task, with Encrypted only when the save succeeded.
 */
class EncryptResultListener implements AnnotResultCallback
{
	final RmsManager manager;
	final String newFilePath;

	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page)
	{
		if (success)
		{
			// A missing descriptor is replaced by a new one. Without a chosen path, the current
			// document name is kept.
			DocSettings settings = AppHub.getInstance().getReaderManager().getDocView().getDocument().getFileDescriptor();
			if (settings == null)
				settings = new DocSettings();
			if (settings.pageCount == 0)
			{
				settings.pageCount = 1;
			}
			if (newFilePath != null)
			{
				settings.fileName = newFilePath;
			} else
			{
				settings.fileName = AppHub.getInstance().getReaderManager().getDocView().getDocument().getDocumentInfo().fileName;
			}
			settings.password = event.mNM;
			settings.title = "MicrosoftRms";
			// Reads the flows' current policy, so that policy must still be set when this runs.
			settings.version = RmsUtils.getAccessFlags(manager.getFlows().getUserPolicy());
			RmsUtils.logDebug("event.mNM:" + event.mNM);
			settings.viewMode = 2;
			AppHub.getInstance().getReaderManager().getDocView().getDocument().setFileDescriptor(settings);

			AppHub.getInstance().getReaderManager().getDocView().getDocument().clearUndoRedo();
			AppHub.getInstance().getReaderManager().getDocView().getDocument().setModified(false);
			AppHub.getInstance().getReaderManager().getDocView().invalidate(null);
		}
		// Completed is always posted, so the progress goes; Encrypted only for a protected document.
		if (success)
			manager.getFlowListener().postTask(new RmsTask(RMS_Flows.TaskState.Completed, "encrypt succeed", true, RMS_Flows.Signal.Encrypted));
		else
			manager.getFlowListener().postTask(new RmsTask(RMS_Flows.TaskState.Completed, "encrypt failed", true));
	}

	EncryptResultListener(RmsManager mgr, String path)
	{
		manager = mgr;
		newFilePath = path;
	}
}
