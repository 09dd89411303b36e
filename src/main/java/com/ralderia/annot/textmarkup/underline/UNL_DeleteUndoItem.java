/*
 * Records one deleted underline so it can be restored or deleted again. undo rebuilds a
 * UNL_AddUndoItem from this item's metadata, its first mRectCount rects and its quads, then sends
 * an add event whose UnderlineUndoDeleteCallback receives both items. redo sends a delete event
 * for the same NM and page index, handled by UnderlineRedoDeleteCallback. setRectFs here does not
 * set mRectCount, so whoever fills this item must set the count as well.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class UNL_DeleteUndoItem extends UNL_UndoItem {
    private static final long serialVersionUID = 1;
    private ArrayList<DM_RectF> mRectFs = new ArrayList();
    public int mRectCount;
    private ArrayList<QuadPoint> mQuadPoints = new ArrayList();

    @Override
    public String getDescription() {
        return null;
    }

    public ArrayList<QuadPoint> getQuadPoints() {
        return mQuadPoints;
    }

    /**
     * Returns a new RectF on each call, converted from the stored DM_RectF.
     */
    public RectF getRectFByIndex(int index) {
        return mRectFs.get(index).toRectF();
    }

    @Override
    public boolean redo() {
        UNL_DeleteEvent deleteEvent = new UNL_DeleteEvent(this);
        deleteEvent.mNM = this.mNM;
        deleteEvent.mPageIndex = this.mPageIndex;
        AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "Underline", deleteEvent, new UnderlineRedoDeleteCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        // No result callback is passed here, and the false result differs from redo.
        UNL_DeleteEvent event = new UNL_DeleteEvent(this);
        AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEventForOOM(2, "Underline", event, null);
        return false;
    }

    /**
     * Deep copy: every point of every quad becomes a new PointF.
     */
    public void setQuadPoints(ArrayList<QuadPoint> quadPoints) {
        int size = quadPoints.size();
        mQuadPoints.clear();
        for (int i = 0; i < size; i++) {
            PointF pt1 = new PointF();
            PointF pt2 = new PointF();
            PointF pt3 = new PointF();
            PointF pt4 = new PointF();
            pt1.set(quadPoints.get(i).pt1);
            pt2.set(quadPoints.get(i).pt2);
            pt3.set(quadPoints.get(i).pt3);
            pt4.set(quadPoints.get(i).pt4);
            QuadPoint quadPoint = new QuadPoint();
            quadPoint.pt1 = pt1;
            quadPoint.pt2 = pt2;
            quadPoint.pt3 = pt3;
            quadPoint.pt4 = pt4;
            mQuadPoints.add(quadPoint);
        }
    }

    public void setRectFs(ArrayList<RectF> rectFs) {
        mRectFs.clear();
        int size = rectFs.size();
        for (int i = 0; i < size; i++) {
            mRectFs.add(new DM_RectF(rectFs.get(i).left, rectFs.get(i).top, rectFs.get(i).right, rectFs.get(i).bottom));
        }
    }

    @Override
    public boolean undo() {
        UNL_AddUndoItem addUndoItem = new UNL_AddUndoItem();
        addUndoItem.mAuthor = this.mAuthor;
        // Uses a new DM_RectF so the restored item does not share the bbox object with this one.
        addUndoItem.mBBox = new DM_RectF(this.mBBox);
        addUndoItem.mColor = this.mColor;
        addUndoItem.mContents = this.mContents;
        addUndoItem.mModifiedDate = this.mModifiedDate;
        addUndoItem.mOpacity = this.mOpacity;
        addUndoItem.mPageIndex = this.mPageIndex;
        addUndoItem.mType = this.mType;
        addUndoItem.mNM = this.mNM;
        addUndoItem.mFlags = this.mFlags;
        addUndoItem.mSubject = this.mSubject;
        int rectCount = this.mRectCount;
        ArrayList rectFs = new ArrayList();
        // Only the first mRectCount rects are taken. A count above the stored list size throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < rectCount; i++) {
            rectFs.add(getRectFByIndex(i));
        }
        // setRectFs on the add item sets the count again to the list size, which is this same
        // value.
        addUndoItem.mRectCount = rectCount;
        addUndoItem.setRectFs(rectFs);
        // setQuadPoints copies again, so the two items hold separate point objects.
        addUndoItem.setQuadPoints(getQuadPoints());
        UNL_AddEvent event = new UNL_AddEvent(addUndoItem);
        event.mPageIndex = this.mPageIndex;
        event.mTag = 1;
        AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "Underline", event, new UnderlineUndoDeleteCallback(this, addUndoItem));
        return true;
    }
}
