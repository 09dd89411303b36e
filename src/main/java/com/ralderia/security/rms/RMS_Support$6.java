/*
 * An event for a save that changes security: isModifySecurity returns true, and
 * reloadFileDescriptor gives the current descriptor with newFilePath as its name, or null without
 * a path.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.model.DM_Event;

class RMS_Support$6 extends DM_Event
{
	final RmsManager manager;
	final String newFilePath;

	RMS_Support$6(RmsManager mgr, String path)
	{
		manager = mgr;
		newFilePath = path;
	}

	@Override
	public boolean isModifySecurity()
	{
		return true;
	}

	@Override
	public DocSettings reloadFileDescriptor()
	{
		DocSettings fileDescriptor;
		if (newFilePath != null)
		{
			fileDescriptor = AppHub.getInstance().getReaderManager().getDocView().getDocument().getFileDescriptor();
			// The name is written into the descriptor object fetched from the document.
			fileDescriptor.fileName = newFilePath;
		} else
		{
			fileDescriptor = null;
		}
		return fileDescriptor;
	}
}
