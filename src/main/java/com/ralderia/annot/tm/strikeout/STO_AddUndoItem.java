/*
 * Undo record for an added strikeout that holds the markup's rects and quads. Undo and redo both
 * go through the document's JNI event handler under the "StrikeOut" name. Undo submits a delete
 * event naming the annotation only by mNM and page index, and StrikeOutRemoveAnnotCallback takes
 * it off the page. Redo resubmits an add event built from this record itself.
 */
package com.ralderia.annot.tm.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.textmarkup.underline.QuadPoint;
import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;

class STO_AddUndoItem extends STO_UndoItem {
    private static final long serialVersionUID = 1;
    /**
     * Rects are held as DM_RectF and turned back into RectF on read by getRectFByIndex.
     */
    private ArrayList<DM_RectF> mRectFs = new ArrayList<>();
    /**
     * setRectFs sets this to the number of rects given; callers may also assign it directly.
     */
    public int mRectCount = 0;
    public ArrayList<QuadPoint> mQuadPoints = new ArrayList<>();

    public STO_AddUndoItem() {
    }

    /**
     * Unlike setQuadPoints, this keeps the four PointF objects as passed, so later changes to them
     * show in the stored quad.
     */
    public void addQuadPoints(PointF p1, PointF p2, PointF p3, PointF p4) {
        QuadPoint quadPoint = new QuadPoint();
        quadPoint.pt1 = p1;
        quadPoint.pt2 = p2;
        quadPoint.pt3 = p3;
        quadPoint.pt4 = p4;
        this.mQuadPoints.add(quadPoint);
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * pointIndex picks a corner, 1 to 4 for pt1 to pt4; any other value returns a fresh PointF
     * left at (0, 0). The result is a copy, so editing it leaves the record untouched, and an
     * index past the quad list throws IndexOutOfBoundsException.
     */
    public PointF getQuadPointFByIndex(int index, int pointIndex) {
        QuadPoint p = this.mQuadPoints.get(index);
        PointF point = new PointF();
        if (pointIndex == 1) {
            point.set(p.pt1);
        }
        if (pointIndex == 2) {
            point.set(p.pt2);
        }
        if (pointIndex == 3) {
            point.set(p.pt3);
        }
        if (pointIndex == 4) {
            point.set(p.pt4);
        }
        return point;
    }

    public ArrayList<QuadPoint> getQuadPoints() {
        return this.mQuadPoints;
    }

    public RectF getRectFByIndex(int index) {
        DM_RectF rectF = this.mRectFs.get(index);
        return rectF.toRectF();
    }

    @Override
    public boolean redo() {
        STO_AddEvent addEvent = new STO_AddEvent(this);
        addEvent.mTag = 1;
        // The event's undo item is this record, so the re-add targets the page the strikeout was
        // placed on.
        addEvent.mPageIndex = addEvent.mUndoItem.mPageIndex;
        STO_AddUndoItem undoItem = (STO_AddUndoItem) addEvent.mUndoItem;
        AppHub.getInstance().getReaderManager().getPageViewManager().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "StrikeOut", addEvent, new StrikeOutRedoCallback(this, undoItem));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        STO_AddEvent addEvent = new STO_AddEvent(this);
        // Unlike redo, this passes no callback and reports false.
        AppHub.getInstance().getReaderManager().getPageViewManager().getDocument().handleJniEventForOOM(2, "StrikeOut", addEvent, null);
        return false;
    }

    public void setQuadPoints(ArrayList<QuadPoint> quads) {
        // Rebuilds the list from fresh PointF copies, so the record shares no points with the
        // caller's quads; an empty input leaves no quads.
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

    public void setRectFs(ArrayList<RectF> rectFs) {
        this.mRectFs.clear();
        this.mRectCount = rectFs.size();
        for (int i = 0; i < this.mRectCount; i++) {
            DM_RectF rectF = new DM_RectF(rectFs.get(i).left, rectFs.get(i).top, rectFs.get(i).right, rectFs.get(i).bottom);
            this.mRectFs.add(rectF);
        }
    }

    @Override
    public boolean undo() {
        // The delete record carries only the name and page index, which is all
        // StrikeOutRemoveAnnotCallback uses to find and remove the annotation.
        STO_DeleteUndoItem item = new STO_DeleteUndoItem();
        item.mNM = this.mNM;
        item.mPageIndex = this.mPageIndex;
        STO_DeleteEvent deleteEvent = new STO_DeleteEvent(item);
        deleteEvent.mPageIndex = this.mPageIndex;
        deleteEvent.mTag = 1;
        AppHub.getInstance().getReaderManager().getPageViewManager().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "StrikeOut", deleteEvent, new StrikeOutRemoveAnnotCallback(this));
        return true;
    }
}
