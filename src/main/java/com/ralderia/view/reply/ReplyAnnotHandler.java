package com.ralderia.view.reply;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.doc.AnnotHandler;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.PageView;
import com.ralderia.app.AppHub;

/**
 * The engine side of comments and replies (note annotations, type "Text"): adds, changes and
 * deletes them in the PDF and keeps the page's annotation list in step. The engine draws them.
 */
class ReplyAnnotHandler implements AnnotHandler {

    @Override
    public String getType() {
        return "Text";
    }

    @Override
    public boolean canHandle(DM_Annot annot) {
        return "Text".equals(annot.getType());
    }

    @Override
    public boolean hitTest(DM_Annot annot, PointF point) {
        return false;
    }

    @Override
    public boolean onTouchAnnot(PageView pageView, MotionEvent event, int action, PointF pointF, DM_Annot annot) {
        return false;
    }

    /** The engine draws comments with the page. */
    @Override
    public void drawAnnot(PageView pageView, Canvas canvas, DM_Annot annot) {
    }

    /** A comment is never selected: a tap does not hit it. */
    @Override
    public void setAnnot(DM_Annot annot, boolean addUndo) {
    }

    /** Redraws the comment's area of its page. */
    @Override
    public void refreshAnnot(DM_Annot annot, boolean modify) {
        PageView v = AppHub.getInstance().getReaderManager().getDocumentView().getPageView(annot.getPage().getPageIndex());
        if (v != null)
            v.refresh(AnnotHandles.getAnnotBounds(v, annot));
    }

    @Override
    public void addAnnot(int pageIndex, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
        ReplyUndoItem item = new ReplyUndoItem(DM_Event.OP_CREATE, pageIndex);
        item.setCurrentValue(properties);
        item.mType = "Text";
        item.send(addUndo, callback);
    }

    @Override
    public void modifyAnnot(DM_Annot annot, AnnotProperties properties, boolean addUndo, AnnotResultCallback callback) {
        ReplyUndoItem item = new ReplyUndoItem(DM_Event.OP_MODIFY, annot.getPage().getPageIndex());
        item.setOldValue(annot);
        item.setCurrentValue(annot);
        item.mContents = properties.getContents();
        item.mModifiedDate = properties.getModifiedDate();
        item.send(addUndo, callback);
    }

    @Override
    public void removeAnnot(DM_Annot annot, boolean addUndo, AnnotResultCallback callback) {
        ReplyUndoItem item = new ReplyUndoItem(DM_Event.OP_DELETE, annot.getPage().getPageIndex());
        item.setCurrentValue(annot);
        item.setOldValue(annot);
        item.send(addUndo, callback);
    }

    /**
     * Brings the page's list in line with an event the engine carried out: a created annotation
     * joins it, a modified one takes the item's values, a deleted one leaves it.
     */
    static void applyToPage(DM_Page page, ReplyUndoItem item, int op, boolean old) {
        DM_Annot annot = page.getAnnot(item.mNM);
        if (op == DM_Event.OP_CREATE && annot == null) {
            annot = new DM_Annot(page, "Text");
            annot.ndkSetGeneralInfo("Text", item.mBBox, item.mColor, item.mLineWidth, item.mFlags, item.mSubject,
                    item.mNM, item.mAuthor, item.mCreationDate, item.mModifiedDate, item.mContents, item.mIntent,
                    item.mBorderStyle, item.mDashes, item.mReplyTo, item.mReplyType);
            page.addAnnot(annot);
        } else if (op == DM_Event.OP_MODIFY && annot != null) {
            annot.setProperties(item, old);
            page.annotModified(annot);
        } else if (op == DM_Event.OP_DELETE && annot != null) {
            page.removeAnnot(annot);
        }
    }
}
