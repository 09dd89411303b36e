package com.ralderia.doc;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;

public interface PageView
{
    int getPageIndex();

    boolean isLoaded();

    void setRect(Rect rect);

    /**
     * renderRect takes an integer Rect, and renderRectF a float RectF.
     */
    void renderRect(Rect rect, boolean update, boolean fast, AnnotResultCallback repaint);

    void renderRectF(RectF rect, boolean update, boolean fast, AnnotResultCallback callback);

    void invalidateRect(RectF rect);

    float convertScale(float scale);

    DM_Page getPage();

    int getPageSize();

    int getRotation();

    boolean containsPoint(PointF point);

    boolean containsRect(RectF rect);

    /**
     * containsDocPoint and isDocPointVisible take DM_PointF; the other queries take Android PointF
     * or RectF.
     */
    boolean containsDocPoint(DM_PointF point);

    boolean isPointVisible(PointF point);

    boolean isRectVisible(RectF rect);

    boolean isDocPointVisible(DM_PointF point);

    boolean intersects(RectF rect);

    Matrix getMatrix();
}
