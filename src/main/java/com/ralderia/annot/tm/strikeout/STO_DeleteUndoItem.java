/*
 * Undo record for a deleted strikeout that holds the annotation's properties and geometry so it
 * can be restored. Undo copies them into a fresh STO_AddUndoItem and submits an add event with
 * StrikeOutUndoCallback. Redo resubmits a delete event built from this record with
 * StrikeOutRedoDeleteCallback. Both requests go through the document's JNI event handler under the
 * "StrikeOut" name.
 */
package com.ralderia.annot.tm.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.textmarkup.underline.QuadPoint;
import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class STO_DeleteUndoItem extends STO_UndoItem {
    private static final long serialVersionUID = 1;
    private ArrayList<DM_RectF> mRectFs = new ArrayList<>();
    public int mRectCount = 0;
    private ArrayList<QuadPoint> mQuadPoints = new ArrayList<>();

    public STO_DeleteUndoItem() {
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * Returns the live list rather than a copy; undo hands it to the add record's setQuadPoints,
     * which copies it.
     */
    public ArrayList<QuadPoint> getQuadPoints() {
        return this.mQuadPoints;
    }

    /**
     * Throws outside 0 to mRectFs.size() - 1. undo stays in range by looping to mRectCount, which
     * setRectFs keeps equal to the list size.
     */
    public RectF getRectFByIndex(int index) {
        DM_RectF rectF = this.mRectFs.get(index);
        return rectF.toRectF();
    }

    @Override
    public boolean redo() {
        STO_DeleteEvent deleteEvent = new STO_DeleteEvent(this);
        // The name and page index are copied onto the event so the delete targets the annotation
        // and page this record describes.
        deleteEvent.mNM = this.mNM;
        deleteEvent.mPageIndex = this.mPageIndex;
        AppHub.getInstance().getReaderManager().getPageViewManager().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "StrikeOut", deleteEvent, new StrikeOutRedoDeleteCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        // Unlike redo, this passes no callback and reports false.
        STO_DeleteEvent deleteEvent = new STO_DeleteEvent(this);
        AppHub.getInstance().getReaderManager().getPageViewManager().getDocument().handleJniEventForOOM(2, "StrikeOut", deleteEvent, null);
        return false;
    }

    public void setQuadPoints(ArrayList<QuadPoint> quads) {
        // Rebuilds the list from fresh PointF copies, so the record shares no points with the
        // caller.
        int count = quads.size();
        this.mQuadPoints.clear();
        for (int i = 0; i < count; i++) {
            PointF p1 = new PointF();
            PointF p2 = new PointF();
            PointF p3 = new PointF();
            PointF p4 = new PointF();
            p1.set(quads.get(i).pt1);
            p2.set(quads.get(i).pt2);
            p3.set(quads.get(i).pt3);
            p4.set(quads.get(i).pt4);
            QuadPoint quadPoint = new QuadPoint();
            quadPoint.pt1 = p1;
            quadPoint.pt2 = p2;
            quadPoint.pt3 = p3;
            quadPoint.pt4 = p4;
            this.mQuadPoints.add(quadPoint);
        }
    }

    /**
     * Like the add record, mRectCount follows the input size, so undo restores every rect.
     */
    public void setRectFs(ArrayList<RectF> rectFs) {
        this.mRectFs.clear();
        int count = rectFs.size();
        for (int i = 0; i < count; i++) {
            DM_RectF rectF = new DM_RectF(rectFs.get(i).left, rectFs.get(i).top, rectFs.get(i).right, rectFs.get(i).bottom);
            this.mRectFs.add(rectF);
        }
        this.mRectCount = rectFs.size();
    }

    @Override
    public boolean undo() {
        STO_AddUndoItem item = new STO_AddUndoItem();
        item.mAuthor = this.mAuthor;
        // Built as a new DM_RectF from this record's bbox, so the two records hold separate
        // objects.
        item.mBBox = new DM_RectF(this.mBBox);
        item.mColor = this.mColor;
        item.mContents = this.mContents;
        item.mModifiedDate = this.mModifiedDate;
        item.mOpacity = this.mOpacity;
        item.mPageIndex = this.mPageIndex;
        item.mType = this.mType;
        item.mNM = this.mNM;
        item.mFlags = this.mFlags;
        item.mSubject = this.mSubject;
        // Each stored DM_RectF is read back as a RectF; with three stored rects, the loop gathers
        // indices 0, 1 and 2.
        int count = this.mRectCount;
        ArrayList<RectF> rectFs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            rectFs.add(getRectFByIndex(i));
        }
        item.mRectCount = count;
        // setRectFs sets mRectCount again from the list size, which here equals count.
        item.setRectFs(rectFs);
        item.setQuadPoints(getQuadPoints());
        STO_AddEvent addEvent = new STO_AddEvent(item);
        addEvent.mPageIndex = this.mPageIndex;
        addEvent.mTag = 1;
        AppHub.getInstance().getReaderManager().getPageViewManager().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "StrikeOut", addEvent, new StrikeOutUndoCallback(this, item));
        return true;
    }
}
