/*
 * Receives the document's result for an add-annotation event. On failure it reports false to the
 * listener. On success it puts the annotation on the page, records the undo item if asked, and
 * marks the document modified. With no page view it reports at once; otherwise it repaints the
 * annotation's view area and leaves the report to AddAnnotDoneCallback.
 */
package com.ralderia.doc.model;

import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.PageView;

class AddAnnotCallback implements AnnotResultCallback {
    final boolean addUndo;
    final DM_Annot annot;
    final ResultListener callback;
    final BaseAnnotHandler owner;

    AddAnnotCallback(BaseAnnotHandler owner, ResultListener callback, DM_Annot annot, boolean addUndo) {
        this.owner = owner;
        this.callback = callback;
        this.annot = annot;
        this.addUndo = addUndo;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (!success) {
            if (callback != null) {
                callback.onResult(false, null, null, null);
            }
        } else {
            DM_UndoItem undoItem = event.mUndoItem;
            page.addAnnot(annot);

            if (addUndo)
                owner.docView.getDocument().addUndoItem(undoItem);

            owner.docView.getDocument().setModified(true);

            PageView pv = owner.docView.getPageView(event.mPageIndex);
            if (pv == null) {
                if (callback != null) {
                    callback.onResult(true, page, annot, null);
                }
            } else {
                // The page is retained here because the repaint reports later;
                // AddAnnotDoneCallback releases it once that repaint finishes.
                page.retain();
                owner.getViewBBox(pv, annot).roundOut(owner.bounds);
                pv.refresh(owner.bounds, true, false, new AddAnnotDoneCallback(this, page));
            }
        }
    }
}
