package com.ralderia.annot.formfiller;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the redo of a field change, redraws the field's widgets and tells that the document changed;
 * a failed result changes nothing.
 */
class ModifyRedoCallback implements AnnotResultCallback {
	final FF_ModifyUndoItem item;
	final FF_ModifyEvent event;

	ModifyRedoCallback(FF_ModifyUndoItem undoItem, FF_ModifyEvent jniEvent) {
		item = undoItem;
		event = jniEvent;
	}

	@Override
	public void onResult(DM_Event e, boolean success, DM_Page page) {
		if (success) {
			FormFillerUtils.refreshUndoRects(e, page, AppHub.getInstance().getReaderManager().getDocumentView());
			AppHub.getInstance().getDataStore().notifyDocModified(AppHub.getInstance().getReaderManager().getDocumentView().getDocument());
		}
	}
}
