/*
 * Page model of one strikeout annotation, which describes the marked text as quads of four points
 * each. Each quad yields a bounding RectF from its top pair (pt1, pt2) and bottom pair (pt3, pt4),
 * and the quads, those rects and a flat coordinate list are kept side by side. addPoints and
 * setProperties rebuild all three from a flat point list, while setCoords rebuilds only coords and
 * rects. mRectCount limits which rects getRectFByIndex returns.
 */
package com.ralderia.annot.tm.strikeout;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.textmarkup.underline.QuadPoint;
import com.ralderia.annot.tm.TextMarkupProperties;
import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;
import java.util.Iterator;

public class STO_Annot extends DM_Annot {
    /**
     * Updated by addPoints, setRectFs and clone; setCoords leaves it as it was.
     */
    public int mRectCount;
    private ArrayList<PointF> mCoords;
    private ArrayList<QuadPoint> mQuadPoints;
    private ArrayList<RectF> mRectFs;

    /**
     * Leaves the three lists unset; only the four-argument constructor creates them, so the list
     * methods need an annotation built that way.
     */
    public STO_Annot(DM_Page page, String type) {
        super(page, type);
    }

    /**
     * Sets the bbox, the colour and the subject, with the type string as the subject, and starts
     * with empty geometry.
     */
    public STO_Annot(DM_Page page, String type, DM_RectF rect, int color) {
        super(page, type);
        setBBox(rect);
        setColor(color);
        super.setSubject(type);
        this.mRectFs = new ArrayList<>();
        this.mQuadPoints = new ArrayList<>();
        this.mCoords = new ArrayList<>();
    }

    /**
     * Expects groups of four points, one quad per group, and a trailing group of fewer than four
     * throws IndexOutOfBoundsException. For 8 points it makes 2 quads and 2 rects and sets
     * mRectCount to 2. The quads get new PointF copies, while mCoords keeps the caller's objects.
     */
    public void addPoints(ArrayList<PointF> coords) {
        this.mQuadPoints.clear();
        this.mRectFs.clear();
        this.mCoords.clear();
        this.mCoords.addAll(coords);
        int count = coords.size();
        for (int i = 0; i < count; i += 4) {
            PointF p1 = new PointF();
            p1.set(coords.get(i));
            PointF p2 = new PointF();
            p2.set(coords.get(i + 1));
            PointF p3 = new PointF();
            p3.set(coords.get(i + 2));
            PointF p4 = new PointF();
            p4.set(coords.get(i + 3));
            addQuadPoints(p1, p2, p3, p4);
        }
        this.mRectCount = this.mRectFs.size();
    }

    /**
     * mRectCount is not updated here, so getRectFByIndex only sees rects counted by setRectFs,
     * addPoints or clone.
     */
    public void addQuadPoints(PointF p1, PointF p2, PointF p3, PointF p4) {
        QuadPoint quadPoint = new QuadPoint();
        quadPoint.pt1 = p1;
        quadPoint.pt2 = p2;
        quadPoint.pt3 = p3;
        quadPoint.pt4 = p4;
        // Example: p1 (10,20), p2 (50,18), p3 (12,30) and p4 (48,32) give left = min(10,12) = 10,
        // right = max(50,48) = 50, top = min(20,18) = 18 and bottom = max(30,32) = 32.
        float left = p1.x < p3.x ? p1.x : p3.x;
        float right = p2.x > p4.x ? p2.x : p4.x;
        float top = p1.y < p2.y ? p1.y : p2.y;
        float bottom = p3.y > p4.y ? p3.y : p4.y;
        RectF rect = new RectF(left, top, right, bottom);
        this.mRectFs.add(rect);
        this.mQuadPoints.add(quadPoint);
    }

    /**
     * The clone gets copies of the rects, quads and coords.
     */
    @Override // com.ralderia.doc.model.DM_Annot
    public DM_Annot clone() {
        STO_Annot annot = new STO_Annot(this.mPage, this.mType, this.mRect, this.mColor);
        annot.setQuadPoints(this.mQuadPoints);
        annot.mRectFs = cloneRectFs(this.mRectFs);
        // Counted from the copied list, so the clone exposes every copied rect through
        // getRectFByIndex.
        annot.mRectCount = annot.mRectFs.size();
        annot.setAnnotHandler(this.mAnnotHandler);
        return annot;
    }

    /**
     * Copies each RectF into a new one, so the result shares no objects with the source; an empty
     * source gives an empty list.
     */
    public ArrayList<RectF> cloneRectFs(ArrayList<RectF> rectFsFrom) {
        ArrayList<RectF> rectFsTo = new ArrayList<>();
        int count = rectFsFrom.size();
        for (int i = 0; i < count; i++) {
            RectF rect = new RectF();
            rect.set(rectFsFrom.get(i));
            rectFsTo.add(rect);
        }
        return rectFsTo;
    }

    /**
     * On each call, refills mCoords from the quads in pt1 to pt4 order and returns that internal
     * list, which holds the quads' own PointF objects. The next call clears and refills the same
     * list.
     */
    public ArrayList<PointF> getCoords() {
        this.mCoords.clear();
        Iterator<QuadPoint> it = this.mQuadPoints.iterator();
        while (it.hasNext()) {
            QuadPoint quadPoint = it.next();
            this.mCoords.add(quadPoint.pt1);
            this.mCoords.add(quadPoint.pt2);
            this.mCoords.add(quadPoint.pt3);
            this.mCoords.add(quadPoint.pt4);
        }
        return this.mCoords;
    }

    public ArrayList<QuadPoint> getQuadPoints() {
        return this.mQuadPoints;
    }

    /**
     * Returns null for any index at or past mRectCount, even if mRectFs holds more; a negative
     * index reaches ArrayList.get and throws.
     */
    public RectF getRectFByIndex(int index) {
        if (index >= this.mRectCount) {
            return null;
        }
        return this.mRectFs.get(index);
    }

    public ArrayList<RectF> getRectFs() {
        return this.mRectFs;
    }

    /**
     * Takes count / 4 quads and ignores any leftover points. For 10 points, points 0 to 7 give 2
     * rects, and points 8 and 9 stay only in mCoords. The quad list is not touched.
     */
    public void setCoords(ArrayList<PointF> coords) {
        this.mCoords.clear();
        this.mCoords.addAll(coords);
        this.mRectFs.clear();
        int count = this.mCoords.size();
        for (int i = 0; i < count / 4; i++) {
            PointF p1 = this.mCoords.get(i * 4);
            PointF p2 = this.mCoords.get((i * 4) + 1);
            PointF p3 = this.mCoords.get((i * 4) + 2);
            PointF p4 = this.mCoords.get((i * 4) + 3);
            float left = p1.x < p3.x ? p1.x : p3.x;
            float right = p2.x > p4.x ? p2.x : p4.x;
            float top = p1.y < p2.y ? p1.y : p2.y;
            float bottom = p3.y > p4.y ? p3.y : p4.y;
            RectF rect = new RectF(left, top, right, bottom);
            this.mRectFs.add(rect);
        }
    }

    @Override // com.ralderia.doc.model.DM_Annot
    public void setProperties(AnnotProperties properties) {
        super.setProperties(properties);
        // The cast needs TextMarkupProperties; any other subtype throws ClassCastException after
        // the base properties are already applied.
        TextMarkupProperties undoProperties = (TextMarkupProperties) properties;
        addPoints(undoProperties.getPoints());
    }

    /**
     * Deep-copies the given quads but leaves rects and coords as they are.
     */
    public void setQuadPoints(ArrayList<QuadPoint> quads) {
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
        int count = rectFs.size();
        for (int i = 0; i < count; i++) {
            RectF rect = new RectF();
            rect.set(rectFs.get(i));
            this.mRectFs.add(rect);
        }
        this.mRectCount = this.mRectFs.size();
    }
}
