package com.ralderia.annot.textmarkup.underline;

import android.graphics.PointF;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One marked line: its four corners, upper left, upper right, lower left, lower right.
 */
public class QuadPoint implements Serializable {
    private static final long serialVersionUID = 1;
    public PointF pt1;
    public PointF pt2;
    public PointF pt3;
    public PointF pt4;

    /** The quad of the four points from index i on. */
    public static QuadPoint of(List<PointF> points, int i) {
        QuadPoint quad = new QuadPoint();
        quad.pt1 = points.get(i);
        quad.pt2 = points.get(i + 1);
        quad.pt3 = points.get(i + 2);
        quad.pt4 = points.get(i + 3);
        return quad;
    }

    /** The corners of the quads in order, as the engine writes /QuadPoints. */
    public static ArrayList<PointF> toPoints(List<QuadPoint> quads) {
        ArrayList<PointF> points = new ArrayList<PointF>();
        for (QuadPoint quad : quads) {
            points.add(quad.pt1);
            points.add(quad.pt2);
            points.add(quad.pt3);
            points.add(quad.pt4);
        }
        return points;
    }
}
