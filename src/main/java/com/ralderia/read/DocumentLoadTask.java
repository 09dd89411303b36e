/*
 * Runnable that finds the document for a file name, lets a matching loader fill in the settings,
 * then hands completion to the main handler.
 */
package com.ralderia.read;

import android.os.Message;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.DocumentLoader;
import com.ralderia.doc.DocSettings;

class DocumentLoadTask implements Runnable {
	final DocumentController reader;
	final DocSettings document;

	DocumentLoadTask(DocumentController reader, DocSettings settings) {
		this.reader = reader;
		this.document = settings;
	}

	@Override
	public void run() {
		// A document the state holder already has is reused; a new one is created only when none
		// is found.
		reader.currentDocument = AppHub.getInstance().getStateHolder().getDocument(document.fileName);
		if (reader.currentDocument == null)
			reader.currentDocument = reader.createDocument(document.fileName);
		DocumentLoader loader = AppHub.getInstance().getConfigs().findLoader(document.fileName);
		if (loader != null) {
			DocSettings newSettings = loader.createDocument(document.fileName, reader.currentDocument);
			// A null result from the loader leaves the settings unchanged; otherwise six fields
			// are copied over from it.
			if (newSettings != null) {
				document.fileAccess = newSettings.fileAccess;
				document.pageCount = newSettings.pageCount;
				document.password = newSettings.password;
				document.version = newSettings.version;
				document.title = newSettings.title;
				document.viewMode = newSettings.viewMode;
			}
		}

		// Completion is sent to the main handler as a message whose obj is a LoadDoneRunnable
		// wrapping this task.
		Message msg = new Message();
		msg.obj = new LoadDoneRunnable(this);
		AppHub.getInstance().getSettings().getMainHandler().sendMessage(msg);
	}
}
