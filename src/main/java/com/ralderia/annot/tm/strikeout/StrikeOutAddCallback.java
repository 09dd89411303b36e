/*
 * Result handler passed with a strikeout add request, run once the document layer answers with the
 * page. Three constructors lead to one private constructor. One sets fromTool to false and lets
 * the caller choose whether to record undo. The other sets fromTool to true, always records undo
 * and converts a RectF into a DM_RectF. fromTool decides which tool field receives the new
 * annotation and whether the caller's callback is ever called directly.
 */
package com.ralderia.annot.tm.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ViewController;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

/**
 * Finishes adding a strikeout once the page is delivered: attaches the annotation, records the
 * undo entry, and draws it if the page is on screen. The tool's own add (fromTool) also refreshes
 * the tool and switches it off afterwards unless it is to stay on.
 */
class StrikeOutAddCallback implements AnnotResultCallback {
    final STO_Annot mAnnot;
    final AnnotResultCallback mCallback;
    final DM_Document mDocument;
    final DM_RectF mRect;
    final StrikeOutTool mOwner;
    final STO_AddUndoItem mUndoItem;
    final boolean mUndoEnabled;
    /**
     * True only through the RectF constructor; it sends the annotation to currentAnnot and keeps
     * the caller's callback out of the direct calls below.
     */
    final boolean mFromTool;

    StrikeOutAddCallback(StrikeOutTool owner, STO_Annot annot, DM_Document document, boolean undoEnabled, STO_AddUndoItem undoItem, DM_RectF rect, AnnotResultCallback callback) {
        this(owner, annot, document, undoEnabled, undoItem, rect, callback, false);
    }

    /**
     * The tool's add, always recorded for undo.
     */
    StrikeOutAddCallback(StrikeOutTool strikeOutTool, STO_Annot stoAnnot, DM_Document doc, STO_AddUndoItem addUndoItem, RectF rectF, AnnotResultCallback resultCallback) {
        this(strikeOutTool, stoAnnot, doc, true, addUndoItem, new DM_RectF(rectF.left, rectF.top, rectF.right, rectF.bottom), resultCallback, true);
    }

    private StrikeOutAddCallback(StrikeOutTool owner, STO_Annot annot, DM_Document document, boolean undoEnabled, STO_AddUndoItem undoItem, DM_RectF rect, AnnotResultCallback callback, boolean fromTool) {
        this.mOwner = owner;
        this.mAnnot = annot;
        this.mDocument = document;
        this.mUndoEnabled = undoEnabled;
        this.mUndoItem = undoItem;
        this.mRect = rect;
        this.mCallback = callback;
        this.mFromTool = fromTool;
    }

    @Override // com.ralderia.doc.model.AnnotResultCallback
    public void onResult(DM_Event item, boolean success, DM_Page dm_page) {
        // The page stays retained for the whole handler and is released at the end on every path.
        dm_page.retain();
        if (success) {
            dm_page.addAnnot(this.mAnnot);
            this.mDocument.setModified(true);
            if (this.mUndoEnabled) {
                this.mDocument.addUndoItem(this.mUndoItem);
            }
            PageView siglePageView = AppHub.getInstance().getReaderManager().getPageViewManager().getPageView(this.mUndoItem.mPageIndex);
            if (siglePageView != null) {
                if (this.mFromTool) {
                    this.mOwner.currentAnnot = this.mAnnot;
                } else {
                    this.mOwner.mLastAnnot = this.mAnnot;
                }
                // When a page view exists, the caller's callback goes to the tool's drawing step
                // instead of being called here.
                StrikeOutTool.access$3900(this.mOwner, siglePageView, this.mRect.toRectF(), this.mCallback);
            } else if (this.mCallback != null && !this.mFromTool) {
                this.mCallback.onResult(item, success, dm_page);
            }
            if (this.mFromTool) {
                this.mOwner.refreshUi();
                this.mOwner.annotAdded = true;
                // The tool stays selected while suppressNext or selecting is set. Otherwise it
                // clears the current tool, deselects the toolbar item and changes to state 4.
                if (!this.mOwner.suppressNext && !this.mOwner.selecting) {
                    this.mOwner.toolbar.getToolManager().setCurrentTool((ViewController) null);
                    this.mOwner.toolbarItem.setSelected(false);
                    this.mOwner.toolbar.changeState(4);
                }
                // This is cleared after every tool add, so suppressNext keeps the tool on for one
                // add only.
                this.mOwner.suppressNext = false;
            }
        } else if (this.mCallback != null && !this.mFromTool) {
            this.mCallback.onResult(item, success, dm_page);
        }
        dm_page.release();
    }
}
