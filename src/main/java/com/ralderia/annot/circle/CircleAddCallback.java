/*
 * Completes a circle annotation add when the document reports the event result. On success the
 * annotation gets the undo item's author and date and joins its page, and the document is marked
 * modified and receives the undo item. A failed result changes nothing. The redraw that follows
 * chains to CircleRemoveCallback.
 */
package com.ralderia.annot.circle;

import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CircleAddCallback implements AnnotResultCallback {
	final CircleAnnotHandler owner;final DM_Annot annot;final CIR_AddUndoItem item;
	CircleAddCallback(CircleAnnotHandler annotHandler, DM_Annot addedAnnot, CIR_AddUndoItem undoItem){
		owner = annotHandler;
		annot = addedAnnot;
		item = undoItem;
	}
	
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		if (success) {
			annot.setAuthor(item.mAuthor);
			annot.setModifiedDate(item.mModifiedDate);
			page.addAnnot(annot);

			owner.docHost.getViewer().getDocument().setModified(true);
			owner.docHost.getViewer().getDocument().addUndoItem(item);

			final PageView pageView = owner.docHost.getViewer().getPageView(
					item.mPageIndex);
			if (pageView != null) {
				RectF rawRect = annot.getBBox().toRectF();
				pageView.convertPdfRectToPageViewRect(rawRect);

				Rect rect = new Rect();
				rawRect.roundOut(rect);
				// Example: a page-view box of (100.2, 50.7, 200.5, 150.1) rounds out to (100, 50,
				// 201, 151), then grows 10 on every side to (90, 40, 211, 161).
				rect.inset(-10, -10);
				pageView
						.refresh(rect, true, false, new CircleRemoveCallback(this));
			}
		}
	}
}
