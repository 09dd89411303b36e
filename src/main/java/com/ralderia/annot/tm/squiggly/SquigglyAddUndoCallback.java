/*
 * Completes a squiggly add once the document layer answers with the page. On success it attaches
 * the annotation, marks the document modified, pushes the undo record, and draws the result
 * through the owning tool when the page has a view. It then clears the tool's selection and
 * switches the tool off, unless the tool is told to stay or to create continuously. On failure it
 * only takes and drops the page hold, and the caller's callback is not used.
 */
package com.ralderia.annot.tm.squiggly;

import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ToolHandler;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class SquigglyAddUndoCallback implements AnnotResultCallback {
    final SQG_Annot mAnnot;
    final AnnotResultCallback mCallback;
    final DM_Document mDocument;
    final RectF mRect;
    final SquigglyTool mOwner;
    final SQG_AddUndoItem mUndoItem;

    SquigglyAddUndoCallback(SquigglyTool owner, SQG_Annot annot, DM_Document document, SQG_AddUndoItem undoItem, RectF rect, AnnotResultCallback callback) {
        this.mOwner = owner;
        this.mAnnot = annot;
        this.mDocument = document;
        this.mUndoItem = undoItem;
        this.mRect = rect;
        this.mCallback = callback;
    }

    @Override // com.ralderia.doc.model.AnnotResultCallback
    public void onResult(DM_Event item, boolean success, DM_Page dm_page) {
        // The page stays retained for the whole handler and is released at the end on both
        // outcomes.
        dm_page.retain();
        if (success) {
            dm_page.addAnnot(this.mAnnot);
            this.mDocument.setModified(true);
            this.mDocument.addUndoItem(this.mUndoItem);
            // The view is looked up by the undo record's page index. When it is null, drawing and
            // the mLastAnnot update are skipped, but the rest of the success path still runs.
            PageView siglePageView = AppHub.getInstance().getReaderManager().getPageViewManager().getPageView(this.mUndoItem.mPageIndex);
            if (siglePageView != null) {
                this.mOwner.mLastAnnot = this.mAnnot;
                SquigglyTool.access$3900(this.mOwner, siglePageView, this.mRect, this.mCallback);
            }
            this.mOwner.clearSelection();
            if (!this.mOwner.mStayInTool && !this.mOwner.mIsContinuousCreate) {
                this.mOwner.mReaderManager.getToolManager().setCurrentToolHandler((ToolHandler) null);
                this.mOwner.mAnnotBar.setVisible(false);
                this.mOwner.mReaderManager.changeState(4);
            }
            // This is cleared after every successful add, so a stay-in-tool request covers one add
            // only.
            this.mOwner.mStayInTool = false;
        }
        dm_page.release();
    }
}
