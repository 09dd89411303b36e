/*
 * Holds an underline annotation's geometry in three linked forms: quads of four points, one
 * bounding RectF per quad, and a flat point list in which each run of four points is one quad.
 * addPoints and setProperties fill all three from a flat list, and addQuadPoints derives each rect
 * from its quad. setCoords rebuilds only the rects from points, while getCoords rebuilds the flat
 * list from the quads. Only the four-argument constructor creates the lists, so with the
 * two-argument form they stay null until assigned.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.tm.TextMarkupProperties;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;
import java.util.Iterator;

public class UNL_Annot extends DM_Annot {
    /**
     * The number of rects getRectFByIndex will serve. addPoints, setRectFs and clone keep it in
     * step with mRectFs.
     */
    public int mRectCount;
    private ArrayList<QuadPoint> mQuadPoints;
    private ArrayList<RectF> mRectFs;
    private ArrayList<PointF> mCoords;

    public UNL_Annot(DM_Page page, String type) {
        super(page, type);
    }

    public UNL_Annot(DM_Page page, String type, DM_RectF bbox, int color) {
        super(page, type);
        setBBox(bbox);
        setColor(color);
        super.setSubject(type);
        this.mRectFs = new ArrayList();
        this.mQuadPoints = new ArrayList();
        this.mCoords = new ArrayList();
    }

    /**
     * Replaces all geometry from pts, taken four at a time as one quad. pts.size() must be a
     * multiple of 4, or the last partial group throws IndexOutOfBoundsException. Each quad gets
     * copied points, but mCoords holds the caller's own PointF objects; for example, 8 points give
     * 2 quads, 2 rects and mRectCount 2.
     */
    public void addPoints(ArrayList<PointF> pts) {
        mQuadPoints.clear();
        mCoords.clear();
        mRectFs.clear();
        mCoords.addAll(pts);
        int size = pts.size();
        for (int i = 0; i < size; i += 4) {
            PointF ptF = new PointF();
            ptF.set(pts.get(i));
            PointF ptF2 = new PointF();
            ptF2.set(pts.get(i + 1));
            PointF ptF3 = new PointF();
            ptF3.set(pts.get(i + 2));
            PointF ptF4 = new PointF();
            ptF4.set(pts.get(i + 3));
            addQuadPoints(ptF, ptF2, ptF3, ptF4);
        }
        mRectCount = mRectFs.size();
    }

    /**
     * Stores the points by reference and does not touch mRectCount, so getRectFByIndex won't serve
     * the new rect until the count is reset, as addPoints does afterwards.
     */
    public void addQuadPoints(PointF pt1, PointF pt2, PointF pt3, PointF pt4) {
        QuadPoint quadPoint = new QuadPoint();
        quadPoint.pt1 = pt1;
        quadPoint.pt2 = pt2;
        quadPoint.pt3 = pt3;
        quadPoint.pt4 = pt4;
        // Bounding rectangle of the quad
        float f = pt1.x < pt3.x ? pt1.x : pt3.x;
        // pt1 and pt3 give the left edge, pt1 and pt2 the top, pt2 and pt4 the right, and pt3 and
        // pt4 the bottom. For example, pt1 (10,20), pt2 (50,18), pt3 (12,30) and pt4 (52,32) give
        // left 10, top 18, right 52 and bottom 32.
        float f2 = pt1.y < pt2.y ? pt1.y : pt2.y;
        float f3 = pt2.x > pt4.x ? pt2.x : pt4.x;
        float f4 = pt3.y > pt4.y ? pt3.y : pt4.y;
        RectF rectF = new RectF();
        rectF.set(f, f2, f3, f4);
        mRectFs.add(rectF);
        mQuadPoints.add(quadPoint);
    }

    /**
     * Copies quads and rects into new objects but passes on the same page, rect and handler. The
     * copy's mCoords starts empty until getCoords rebuilds it.
     */
    @Override
    public DM_Annot clone() {
        UNL_Annot unlAnnot = new UNL_Annot(this.mPage, this.mType, this.mRect, this.mColor);
        unlAnnot.setQuadPoints(this.mQuadPoints);
        unlAnnot.mRectFs = cloneRectFs(this.mRectFs);
        unlAnnot.mRectCount = unlAnnot.mRectFs.size();
        unlAnnot.setAnnotHandler(this.mAnnotHandler);
        return unlAnnot;
    }

    public ArrayList<RectF> cloneRectFs(ArrayList<RectF> rectFs) {
        ArrayList<RectF> clonedRectFs = new ArrayList();
        int size = rectFs.size();
        for (int i = 0; i < size; i++) {
            RectF rectF = new RectF();
            rectF.set(rectFs.get(i));
            clonedRectFs.add(rectF);
        }
        return clonedRectFs;
    }

    /**
     * Clears and refills mCoords with the quads' own PointF objects in pt1-to-pt4 order, then
     * returns that internal list.
     */
    public ArrayList<PointF> getCoords() {
        mCoords.clear();
        Iterator it = mQuadPoints.iterator();
        while (it.hasNext()) {
            QuadPoint quadPoint = (QuadPoint) it.next();
            mCoords.add(quadPoint.pt1);
            mCoords.add(quadPoint.pt2);
            mCoords.add(quadPoint.pt3);
            mCoords.add(quadPoint.pt4);
        }
        return mCoords;
    }

    public ArrayList<QuadPoint> getQuadPoints() {
        return mQuadPoints;
    }

    public RectF getRectFByIndex(int index) {
        // Returns null for an index at or past mRectCount. A negative index still throws from
        // ArrayList.get.
        return index >= mRectCount ? null : (RectF) mRectFs.get(index);
    }

    public ArrayList<RectF> getRectFs() {
        return mRectFs;
    }

    /**
     * Copies coords into mCoords and rebuilds mRectFs with the same edge rules as addQuadPoints;
     * mQuadPoints and mRectCount stay unchanged here. Integer division drops a trailing partial
     * group, so 10 points yield 2 rects.
     */
    public void setCoords(ArrayList<PointF> coords) {
        mCoords.clear();
        mCoords.addAll(coords);
        mRectFs.clear();
        int size = mCoords.size();
        for (int i = 0; i < size / 4; i++) {
            PointF quadPtLT = mCoords.get(i * 4);
            PointF quadPtRT = mCoords.get((i * 4) + 1);
            PointF quadPtLB = mCoords.get((i * 4) + 2);
            PointF quadPtRB = mCoords.get((i * 4) + 3);
            float left = quadPtLT.x < quadPtLB.x ? quadPtLT.x : quadPtLB.x;
            float top = quadPtLT.y < quadPtRT.y ? quadPtLT.y : quadPtRT.y;
            float right = quadPtRT.x > quadPtRB.x ? quadPtRT.x : quadPtRB.x;
            float bottom = quadPtLB.y > quadPtRB.y ? quadPtLB.y : quadPtRB.y;
            RectF rectF = new RectF();
            rectF.set(left, top, right, bottom);
            mRectFs.add(rectF);
        }
    }

    @Override
    public void setProperties(AnnotProperties properties) {
        super.setProperties(properties);
        // The cast requires a TextMarkupProperties, or a ClassCastException is thrown. Its point
        // list then replaces all geometry.
        addPoints(((TextMarkupProperties) properties).getPoints());
    }

    public void setQuadPoints(ArrayList<QuadPoint> quadPointsFs) {
        int size = quadPointsFs.size();
        mQuadPoints.clear();
        for (int i = 0; i < size; i++) {
            PointF pt1 = new PointF();
            PointF pt2 = new PointF();
            PointF pt3 = new PointF();
            PointF pt4 = new PointF();
            pt1.set(quadPointsFs.get(i).pt1);
            pt2.set(quadPointsFs.get(i).pt2);
            pt3.set(quadPointsFs.get(i).pt3);
            pt4.set(quadPointsFs.get(i).pt4);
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
            RectF rectF = new RectF();
            rectF.set(rectFs.get(i));
            mRectFs.add(rectF);
        }
        mRectCount = mRectFs.size();
    }
}
