/*
 * Applies the document's result for a remove event. On success it finds the annotation by the
 * event's NM and takes it off the page. It records the undo item if asked, marks the document
 * modified, and repaints the annotation's old view area when the page has a view.
 */
package com.ralderia.doc.model;

import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.PageView;

class RemoveAnnotCallback implements AnnotResultCallback {
	final BaseAnnotHandler owner;
	final ResultListener callback;
	final boolean addUndo;
	RemoveAnnotCallback(BaseAnnotHandler owner, ResultListener callback, boolean addUndo) {
		this.owner = owner;
		this.callback = callback;
		this.addUndo = addUndo;
	}
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		if (!success) {
			if (callback != null) {
				callback.onResult(success, page, null, null);
			}
		} else {
			DM_UndoItem undoItem = event.mUndoItem;
			DM_Annot work = page.getAnnot(event.mNM);
			page.removeAnnot(work);
			if (addUndo)
				owner.docView.getDocument().addUndoItem(undoItem);
			owner.docView.getDocument().setModified(true);
			PageView pv = owner.docView.getPageView(event.mPageIndex);
			if (pv != null) {
				owner.getViewBBox(pv, work).roundOut(owner.bounds);
				pv.refresh(owner.bounds, true, false, null);
			}
			// Unlike add and modify, the listener is told at once without waiting for the repaint,
			// and it receives no annotation.
			if (callback != null) {
				callback.onResult(success, page, null, null);
			}
		}
	}
}
