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

    /**
     * The page view's height in pixels.
     */
    int getPageHeight();

    /**
     * The page view's width in pixels.
     */
    int getPageWidth();

    /**
     * Maps a point of the page view to PDF page space, in place.
     */
    void convertToPdfPoint(PointF point);

    default void convertPageViewPointToPdfPoint(PointF point)
    {
        convertToPdfPoint(point);
    }

    /**
     * Maps a rect in PDF page space to the page view, in place; mapRect is its other name.
     */
    void convertPdfRectToPageViewRect(RectF rect);

    default void mapRect(RectF rect)
    {
        convertPdfRectToPageViewRect(rect);
    }

    /**
     * Maps a point in PDF page space to the page view, in place.
     */
    default void toPageViewPoint(PointF point)
    {
        float[] pts = {point.x, point.y};
        getMatrix().mapPoints(pts);
        point.set(pts[0], pts[1]);
    }

    /**
     * Maps a rect of the page view to PDF page space, in place.
     */
    default void toPdfRect(RectF rect)
    {
        Matrix inverse = new Matrix();
        getMatrix().invert(inverse);
        inverse.mapRect(rect);
    }

    default float convertPdfSizeToPageViewSize(float size)
    {
        return convertScale(size);
    }

    default void refresh(Rect rect, boolean update, boolean fast, AnnotResultCallback callback)
    {
        renderRect(rect, update, fast, callback);
    }

    default void invalidate(Rect rect, boolean update, boolean fast, AnnotResultCallback callback)
    {
        renderRect(rect, update, fast, callback);
    }

    default void refresh(RectF rect)
    {
        invalidateRect(rect);
    }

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
