/*
 * Applies the document's result for a modify event. On success it finds the annotation by the
 * event's NM, records the undo item if asked, and applies the undo item's properties with the
 * event's mUseOldValue flag. It then marks the document and page modified. It either reports at
 * once or repaints the old and new bounds together and defers the report to
 * ModifyAnnotDoneCallback.
 */
package com.ralderia.doc.model;

import android.graphics.RectF;

import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.PageView;
import com.ralderia.view.reply.AnnotHandles;

class ModifyAnnotCallback implements AnnotResultCallback {
	final BaseAnnotHandler owner;
	final ResultListener callback;
	final boolean addUndo;
	final boolean refresh;
	ModifyAnnotCallback(BaseAnnotHandler owner, ResultListener callback, boolean addUndo, boolean refresh) {
		this.owner = owner;
		this.callback = callback;
		this.addUndo = addUndo;
		this.refresh = refresh;
	}
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		if (!success) {
			if (callback != null) {
				callback.onResult(false, null, null, null);
			}
		} else {
			DM_UndoItem undoItem = event.mUndoItem;
			DM_Annot work = page.getAnnot(event.mNM);
			if (addUndo)
				owner.docView.getDocument().addUndoItem(undoItem);
			// The old box and line width are captured before setProperties, so the repaint also
			// clears the area the annotation used to cover.
			RectF br1 = work.getBBox().toRectF();
			float width = work.getLineWidth();
			work.setProperties(undoItem, event.mUseOldValue);
			owner.docView.getDocument().setModified(true);
			page.annotModified(work);
			PageView pv = owner.docView.getPageView(event.mPageIndex);
			if (!refresh || pv == null) {
				if (callback != null) {
					callback.onResult(true, page, work, null);
				}
			} else {
				page.retain();
				RectF br2 = AnnotHandles.inflateForLineWidth(pv, br1, width);
				RectF br3 = AnnotHandles.getAnnotBounds(pv, work);
				br3.union(br2);
				br3.roundOut(owner.bounds);
				pv.refresh(owner.bounds, true, false, new ModifyAnnotDoneCallback(this, page));
			}
		}
	}
}
