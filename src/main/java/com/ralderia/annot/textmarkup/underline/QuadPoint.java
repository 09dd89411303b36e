package com.ralderia.annot.textmarkup.underline;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * One marked line: its four corners, upper left, upper right, lower left, lower right.
 */
public class QuadPoint implements Serializable {
    private static final long serialVersionUID = 1;
    public PointF pt1;
    public PointF pt2;
    public PointF pt3;
    public PointF pt4;
}
