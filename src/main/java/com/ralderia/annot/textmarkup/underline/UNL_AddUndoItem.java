/*
 * Records one added underline so it can be reversed and reapplied, keeping the markup's quads and
 * bounding rectangles alongside the fields inherited from UNL_UndoItem. undo builds a delete item
 * that carries only the annotation's NM and page index and sends it to the document's annotation
 * handler, where UnderlineUndoAddCallback removes the annotation by that NM. redo sends an add
 * event wrapping this item, and UnderlineRedoAddCallback rebuilds a UNL_Annot from the stored
 * rects and quads.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class UNL_AddUndoItem extends UNL_UndoItem {
    private static final long serialVersionUID = 1;
    /**
     * Rectangles are stored as DM_RectF and turned back into RectF on read. setRectFs keeps
     * mRectCount equal to this list's size.
     */
    private ArrayList<DM_RectF> mRectFs = new ArrayList();
    public int mRectCount;
    /**
     * Public, and also returned as-is by getQuadPoints, so callers see and can change the live
     * list.
     */
    public ArrayList<QuadPoint> mQuadPoints = new ArrayList();

    /**
     * Stores the four PointF references as given, without copying them, unlike setQuadPoints.
     */
    public void addQuadPoints(PointF pt1, PointF pt2, PointF pt3, PointF pt4) {
        QuadPoint quadPoint = new QuadPoint();
        quadPoint.pt1 = pt1;
        quadPoint.pt2 = pt2;
        quadPoint.pt3 = pt3;
        quadPoint.pt4 = pt4;
        mQuadPoints.add(quadPoint);
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * Returns a fresh PointF copied from point ptIndex (1 to 4) of the chosen quad, so changing
     * the result leaves the stored quad alone. Any other ptIndex yields (0, 0), and an
     * out-of-range quadPointIndex throws from ArrayList.get.
     */
    public PointF getQuadPointFByIndex(int quadPointIndex, int ptIndex) {
        QuadPoint quadPoint = mQuadPoints.get(quadPointIndex);
        PointF ptF = new PointF();
        if (ptIndex == 1) {
            ptF.set(quadPoint.pt1);
        }
        if (ptIndex == 2) {
            ptF.set(quadPoint.pt2);
        }
        if (ptIndex == 3) {
            ptF.set(quadPoint.pt3);
        }
        if (ptIndex == 4) {
            ptF.set(quadPoint.pt4);
        }
        return ptF;
    }

    public ArrayList<QuadPoint> getQuadPoints() {
        return mQuadPoints;
    }

    public RectF getRectFByIndex(int index) {
        return mRectFs.get(index).toRectF();
    }

    @Override
    public boolean redo() {
        UNL_AddEvent addEvent = new UNL_AddEvent(this);
        addEvent.mPageIndex = addEvent.mUndoItem.mPageIndex;
        addEvent.mTag = 1;
        AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "Underline", addEvent, new UnderlineRedoAddCallback(this, addEvent));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        UNL_AddEvent event = new UNL_AddEvent(this);
        // Dispatches through the separate OOM path with no result callback, and reports false
        // where redo reports true.
        AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEventForOOM(2, "Underline", event, null);
        return false;
    }

    /**
     * Deep-copies each quad into new PointF objects, so later edits to the caller's list or points
     * do not reach this item.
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
        // Also resets mRectCount. For example, three rects in gives mRectCount 3 and three
        // DM_RectF entries, replacing whatever was held before.
        int size = rectFs.size();
        mRectCount = size;
        for (int i = 0; i < size; i++) {
            mRectFs.add(new DM_RectF(rectFs.get(i).left, rectFs.get(i).top, rectFs.get(i).right, rectFs.get(i).bottom));
        }
    }

    @Override
    public boolean undo() {
        // The delete item carries only NM and page index. The result callback is given this item
        // instead and reads the same NM and page index from it.
        UNL_DeleteUndoItem deleteUndoItem = new UNL_DeleteUndoItem();
        deleteUndoItem.mNM = this.mNM;
        deleteUndoItem.mPageIndex = this.mPageIndex;
        UNL_DeleteEvent deleteEvent = new UNL_DeleteEvent(deleteUndoItem);
        deleteEvent.mPageIndex = this.mPageIndex;
        AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "Underline", deleteEvent, new UnderlineUndoAddCallback(this));
        return true;
    }
}
