package com.ralderia.doc;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.view.AnnotTool;

/**
 * Visibility and containment queries all take a page index. Each Point variant has a matching Rect
 * variant that tests the other shape.
 */
public interface DocumentView
{
    void setDocument(DM_Document document, ViewState viewState);

    void setAnimated(boolean animated);

    boolean isAttached();

    boolean isReady();

    boolean isPointVisible(int pageIndex, PointF point);

    boolean isRectVisible(int pageIndex, RectF rect);

    boolean isPointInView(int pageIndex, PointF point);

    boolean isRectInView(int pageIndex, RectF rect);

    boolean isPointOnPage(int pageIndex, PointF point);

    boolean isRectOnPage(int pageIndex, RectF rect);

    boolean isPointInside(int pageIndex, PointF point);

    boolean isRectInside(int pageIndex, RectF rect);

    boolean isVisible();

    ViewGroup getContainer();

    void reset();

    void refresh();

    AnnotTool getAnnotTool();

    /**
     * scrollTo and scrollBy both take a page index and an immediate flag.
     */
    void scrollTo(int pageIndex, float x, float y, boolean immediate);

    void scrollBy(int pageIndex, float dx, float dy, boolean immediate);

    void setEnabled(boolean enabled);

    void showPage(int pageIndex);

    void gotoPage(int pageIndex, boolean smooth);

    int getCurrentPage();

    PageView getPageView(int pageIndex);

    /**
     * Touch and zoom listeners have matching remove methods; draw and lifecycle listeners do not.
     */
    void addTouchListener(TouchListener listener);

    void removeTouchListener(TouchListener listener);

    void addDrawListener(DrawListener listener);

    void addZoomListener(ZoomListener listener);

    void removeZoomListener(ZoomListener listener);

    void addLifecycleListener(DocumentLifecycleListener listener);

    void setScrollable(boolean enabled);

    void invalidate(Rect rect);

    void invalidateRect(RectF rect);

    ViewState getState();

    DM_Document getDocument();

    void setLocked(boolean locked);

    boolean isZoomed();

    /**
     * Takes the package's own Task interface, not a Runnable.
     */
    void postTask(Task task);
}
