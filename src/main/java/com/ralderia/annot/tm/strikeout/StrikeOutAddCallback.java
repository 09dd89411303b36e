package com.ralderia.annot.tm.strikeout;

import com.ralderia.app.AppHub;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

class StrikeOutAddCallback implements AnnotResultCallback {
    final STO_Annot mAnnot;
    final AnnotResultCallback mCallback;
    final DM_Document mDocument;
    final DM_RectF mRect;
    final StrikeOutTool mOwner;
    final STO_AddUndoItem mUndoItem;
    final boolean mUndoEnabled;

    StrikeOutAddCallback(StrikeOutTool owner, STO_Annot annot, DM_Document document, boolean undoEnabled, STO_AddUndoItem undoItem, DM_RectF rect, AnnotResultCallback callback) {
        this.mOwner = owner;
        this.mAnnot = annot;
        this.mDocument = document;
        this.mUndoEnabled = undoEnabled;
        this.mUndoItem = undoItem;
        this.mRect = rect;
        this.mCallback = callback;
    }

    @Override // com.ralderia.doc.model.AnnotResultCallback
    public void onResult(DM_Event item, boolean success, DM_Page dm_page) {
        dm_page.retain();
        if (success) {
            dm_page.addAnnot(this.mAnnot);
            this.mDocument.setModified(true);
            // The undo item is recorded only when undo is enabled. Its page index is still read
            // below, so it must not be null.
            if (this.mUndoEnabled) {
                this.mDocument.addUndoItem(this.mUndoItem);
            }
            PageView siglePageView = AppHub.getInstance().getReaderManager().getPageViewManager().getPageView(this.mUndoItem.mPageIndex);
            if (siglePageView != null) {
                this.mOwner.mLastAnnot = this.mAnnot;
                StrikeOutTool.access$3900(this.mOwner, siglePageView, this.mRect.toRectF(), this.mCallback);
            } else if (this.mCallback != null) {
                this.mCallback.onResult(item, success, dm_page);
            }
        } else if (this.mCallback != null) {
            this.mCallback.onResult(item, success, dm_page);
        }
        dm_page.release();
    }
}
