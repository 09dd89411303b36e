package com.ralderia.doc;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_RectF;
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

    /**
     * Shows the point (x, y) of the page, given in PDF page space, at the top left of the view.
     */
    void gotoPage(int pageIndex, float x, float y, boolean smooth);

    int getCurrentPage();

    default int getCurrentPageIndex()
    {
        return getCurrentPage();
    }

    /**
     * Rect conversions work in place: PDF page space to the page view, and the page view to the
     * document view (the scrolled content). toPageViewRect is the first under another name.
     */
    void convertPdfRectToPageViewRect(int pageIndex, RectF rect);

    void convertPageViewRectToDocViewRect(int pageIndex, RectF rect);

    default boolean toPageViewRect(int pageIndex, RectF rect)
    {
        convertPdfRectToPageViewRect(pageIndex, rect);
        return getPageView(pageIndex) != null;
    }

    /**
     * PDF page space to the document view's visible area; false when the page has no view.
     */
    default boolean toDisplayRect(int pageIndex, RectF rect)
    {
        boolean converted = toPageViewRect(pageIndex, rect);
        convertPageViewRectToDocViewRect(pageIndex, rect);
        return converted;
    }

    /**
     * A point of the page view to the document view, and a rect of the document view back to the
     * page view, in place.
     */
    default void pagePointToDisplay(int pageIndex, PointF point)
    {
        RectF rect = new RectF(point.x, point.y, point.x, point.y);
        convertPageViewRectToDocViewRect(pageIndex, rect);
        point.set(rect.left, rect.top);
    }

    default void displayRectToPage(int pageIndex, RectF rect)
    {
        RectF origin = new RectF();
        convertPageViewRectToDocViewRect(pageIndex, origin);
        rect.offset(-origin.left, -origin.top);
    }

    /**
     * Whether the reader runs on a tablet, which lays some panels out differently.
     */
    default boolean isPad()
    {
        return AppHub.getInstance().getUtils().isPad();
    }

    /**
     * Scrolls the point (x, y) of the page view to the top of the view.
     */
    default void gotoPoint(int pageIndex, int x, int y, boolean smooth)
    {
        scrollTo(pageIndex, x, y, !smooth);
    }

    PageView getPageView(int pageIndex);

    /**
     * Redraws a PDF-space rect of a page, grown by inset pixels each side, when the page is on
     * screen.
     */
    default void refreshPdfRect(int pageIndex, DM_RectF bbox, int inset)
    {
        PageView pageView = getPageView(pageIndex);
        if (pageView != null) {
            RectF rect = bbox.toRectF();
            pageView.convertPdfRectToPageViewRect(rect);
            rect.sort();
            rect.inset(-inset, -inset);
            pageView.refresh(RectConverter.toRect(rect), true, false, null);
        }
    }

    /**
     * Touch and zoom listeners have matching remove methods; draw and lifecycle listeners do not.
     */
    void addTouchListener(TouchListener listener);

    void removeTouchListener(TouchListener listener);

    void addDrawListener(DrawListener listener);

    void addZoomListener(ZoomListener listener);

    void removeZoomListener(ZoomListener listener);

    void addLifecycleListener(DocumentLifecycleListener listener);

    default void registerDocumentListener(DocumentLifecycleListener listener)
    {
        addLifecycleListener(listener);
    }

    default void registerDrawListener(DrawListener listener)
    {
        addDrawListener(listener);
    }

    void setScrollable(boolean enabled);

    /**
     * Moves the pages up by offset pixels (the property bar makes room with it on a phone); 0
     * puts them back.
     */
    default void setPageOffset(int offset)
    {
        getContainer().setTranslationY(-offset);
    }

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
