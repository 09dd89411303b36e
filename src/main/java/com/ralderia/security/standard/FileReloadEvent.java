package com.ralderia.security.standard;

import com.ralderia.doc.DocSettings;
import com.ralderia.doc.model.DM_Event;

class FileReloadEvent extends DM_Event {

	final PasswordCallback owner;
	final String newFilePath;

	FileReloadEvent(PasswordCallback pdf, String filePath) {
		owner = pdf;
		newFilePath = filePath;
	}

	@Override
	public boolean isModifySecurity() {
		return true;
	}

	@Override
	public DocSettings reloadFileDescriptor() {
		DocSettings fileDesc = null;
		// With no new path this returns null. Otherwise the document's descriptor gets the new
		// file path and name.
		if (newFilePath != null) {
			fileDesc = owner.documentManager.getDocument().getFileDescriptor();
			fileDesc.filePath = fileDesc.fileName = newFilePath;
		}
		return fileDesc;
	}
}
