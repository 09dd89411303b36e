/*
 * Finishes a DocumentLoadTask by passing its updated settings to the controller's loadDocument.
 */
package com.ralderia.read;

class LoadDoneRunnable implements Runnable {
	final DocumentLoadTask task;

	LoadDoneRunnable(DocumentLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.reader.loadDocument(task.document);
	}
}
