/*
 * Sends create and delete events for one circle to the document's annotation handler, carrying
 * this item as the undo data so that the engine reads the stored type, page, NM and box from it.
 * The result callbacks bring the page model into line and redraw the box through
 * CircleAnnotHandler.refresh, but only when the engine reports success.
 */
package com.ralderia.annot.circle;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Undo entry for an added circle. Undo deletes the annotation by NM; redo adds it again from the
 * stored values.
 */
class CIR_AddUndoItem extends DM_UndoItem {
	private static final long serialVersionUID = 1L;

	@Override
	public boolean undo() {
		return send(DM_Event.OP_DELETE, new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event event, boolean success, DM_Page page) {
				// The page may be null, and the circle is looked up by mNM in the page model, so
				// nothing is removed unless the engine succeeded and the page still holds it.
				DM_Annot annot = page != null ? page.getAnnot(mNM) : null;
				if (success && annot != null) {
					page.removeAnnot(annot);
					CircleAnnotHandler.refresh(mPageIndex, mBBox);
				}
			}
		});
	}

	@Override
	public boolean redo() {
		return send(DM_Event.OP_CREATE, new AnnotResultCallback() {
			@Override
			public void onResult(DM_Event event, boolean success, DM_Page page) {
				if (success && page != null) {
					DM_Annot annot = new DM_Annot(page, mType);
					// The rebuilt annotation takes its values from this item, and its NM is set
					// from mNM so that a later undo finds it again with getAnnot(mNM).
					annot.setProperties(CIR_AddUndoItem.this, false);
					annot.setNM(mNM);
					page.addAnnot(annot);
					CircleAnnotHandler.refresh(mPageIndex, mBBox);
				}
			}
		});
	}

	@Override
	public boolean redoForOOM() {
		DM_Event event = new DM_Event(DM_Event.OP_CREATE);
		event.mPageIndex = mPageIndex;
		event.mUndoItem = this;
		// No callback is passed, so unlike redo() the page model and view are not touched here,
		// and the result is false.
		AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEventForOOM(2, mType, event, null);
		return false;
	}

	@Override
	public String getDescription() {
		return null;
	}

	private boolean send(int op, AnnotResultCallback callback) {
		DM_Event event = new DM_Event(op);
		event.mPageIndex = mPageIndex;
		event.mNM = mNM;
		event.mUndoItem = this;
		DM_Document document = AppHub.getInstance().getReaderManager().getDocViewer().getDocument();
		// The document is marked modified before the engine answers, whatever the outcome, and
		// send returns true without waiting for the callback.
		document.setModified(true);
		document.handleJniEvent(DM_Document.HANDLER_ANNOT, mType, event, callback);
		return true;
	}
}
