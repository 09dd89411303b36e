/*
 * Finishes a document event. On success the document is marked unmodified, its undo and redo
 * history is cleared, and the password is marked valid and its state updated. The reader then
 * re-enters its current state so the views pick up the change. The owner is refreshed in every
 * case, including failure.
 */
package com.ralderia.security.standard;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SaveDoneListener implements AnnotResultCallback {

	final PasswordCallback owner;

	SaveDoneListener(PasswordCallback pdf) {
		owner = pdf;
	}

	@Override
	public void onResult(DM_Event event, boolean isSuccess, DM_Page page) {
		if (isSuccess) {
			owner.documentManager.getDocument().setModified(false);
			owner.documentManager.getDocument().clearUndoRedo();
			owner.passwordValid = true;
			owner.passwordState.update();
			AppHub.getInstance().getReaderManager()
					.changeState(AppHub.getInstance().getReaderManager().getCurrentState());
		}
		owner.refresh();
	}
}
