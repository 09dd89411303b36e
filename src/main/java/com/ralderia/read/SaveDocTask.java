/*
 * Handles the end of a save. It dismisses the loading dialog, reports success to the state holder
 * or shows a message for error 120, and detaches the document from the view. If the saved file is
 * the current one, it then finishes the activity.
 */
package com.ralderia.read;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.common.BaseListener;
import com.ralderia.app.core.SaveRequest;
import com.ralderia.app.util.AppResource;
import com.ralderia.doc.ViewState;
import com.ralderia.doc.model.DM_Document;

class SaveDocTask extends BaseListener<DM_Document, Integer, Integer> {
	final DocumentController owner;
	final String fileName;
	final ViewState docContext;

	SaveDocTask(DocumentController owner, String fileName, ViewState docContext) {
		this.owner = owner;
		this.fileName = fileName;
		this.docContext = docContext;
	}

	@Override
	public void onResult(boolean success, DM_Document doc, Integer error, Integer arg2) {
		// dismiss the loading dialog.
		if (owner.loadingDialog != null && owner.loadingDialog.isShowing() && owner.currentSettings != null && owner.currentSettings.filePath.equals(fileName)) {
			AppHub.getInstance().getCommands().dismissDialog(owner.loadingDialog);
			owner.loadingDialog = null;
		}
		if (success) {
			// The cache path is used when one exists, otherwise the file path; the request also
			// carries the title, author, subject, keywords and view state.
			SaveRequest request = new SaveRequest(doc.getFileDescriptor().cachePath != null ? doc.getFileDescriptor().cachePath : doc.getFileDescriptor().filePath, doc.getDocumentInfo().title, doc.getDocumentInfo().author, doc.getDocumentInfo().subject, doc.getDocumentInfo().keywords, docContext);
			AppHub.getInstance().getStateHolder().notifySaved(true, request, doc.getFileDescriptor());
		}
		else{
			if(error == 120){
				String message = AppResource.getString("rv_savedoc_error", R.string.rv_savedoc_error);
				AppHub.getInstance().getDialogManager().showMessage(message);
			}
		}
		// The view is cleared only when it still shows the saved document, and never for a null
		// document.
		if (owner.documentView.getDocument() == doc) {
			if (doc != null) {
				owner.documentView.setDocument(null, null);
			}
		}
		
		// Settings and document are dropped and the activity finished only when the saved file
		// matches the current settings' path.
		if (owner.currentSettings != null && owner.currentSettings.filePath.equals(fileName)) {
			owner.currentSettings = null;
			owner.currentDocument = null;
			if (owner.activityHolder.get() != null) {
				owner.activityHolder.get().finish();
			}
		}
	}
}
