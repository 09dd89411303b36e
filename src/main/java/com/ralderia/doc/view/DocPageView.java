package com.ralderia.doc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.BaseListener;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_PointF;

/**
 * One page of the document view. Its surface shows the page rendered by DM_Document.drawPage
 * into a bitmap of the page view's size, with the tools' and annotations' drawing on top.
 * Rendering runs off the main thread; the first draw of a page without a bitmap starts it.
 *
 * Page view coordinates are the surface's pixels, from its top left; PDF page space is mapped
 * to them by getMatrix.
 */
public class DocPageView implements PageView {
    private final DocumentFactory mOwner;
    private final DM_Document mDocument;
    private final int mPageIndex;
    private final Surface mSurface;
    private final Rect mRect = new Rect();
    private DM_Page mPage;
    private Bitmap mBitmap;
    private boolean mRendering;
    /** How often the bitmap was dropped: a render begun before the last drop shows the page as it was. */
    private int mReleases;

    DocPageView(DocumentFactory owner, Context context, DM_Document document, int pageIndex) {
        mOwner = owner;
        mDocument = document;
        mPageIndex = pageIndex;
        mSurface = new Surface(context, this);
    }

    View getSurface() {
        return mSurface;
    }

    /**
     * The page's place in the document view's content; the surface takes its size.
     */
    Rect getRect() {
        return mRect;
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * True once the page's text and annotations are loaded (getPage).
     */
    @Override
    public boolean isLoaded() {
        return mPage != null;
    }

    @Override
    public void setRect(Rect rect) {
        if (rect.width() != mRect.width() || rect.height() != mRect.height()) {
            releaseBitmap();
        }
        mRect.set(rect);
        ViewGroup.LayoutParams params = mSurface.getLayoutParams();
        if (params != null) {
            params.width = rect.width();
            params.height = rect.height();
            mSurface.setLayoutParams(params);
        }
    }

    /**
     * Renders the rect of the page view again and then calls back with the page. Without a
     * bitmap yet, the whole page is rendered.
     */
    @Override
    public void renderRect(Rect rect, boolean update, boolean fast, AnnotResultCallback repaint) {
        Rect area = new Rect(rect);
        if (!area.intersect(0, 0, mRect.width(), mRect.height())) {
            area.setEmpty();
        }
        render(area, repaint);
    }

    @Override
    public void renderRectF(RectF rect, boolean update, boolean fast, AnnotResultCallback callback) {
        Rect area = new Rect();
        rect.roundOut(area);
        renderRect(area, update, fast, callback);
    }

    @Override
    public void invalidateRect(RectF rect) {
        Rect area = new Rect();
        rect.roundOut(area);
        mSurface.invalidate(area);
    }

    /**
     * A length in PDF points as page view pixels.
     */
    @Override
    public float convertScale(float scale) {
        return scale * mRect.width() / mDocument.getPageSize(mPageIndex).x;
    }

    @Override
    public DM_Page getPage() {
        return mPage;
    }

    @Override
    public int getPageHeight() {
        return mRect.height();
    }

    @Override
    public int getPageWidth() {
        return mRect.width();
    }

    @Override
    public void convertToPdfPoint(PointF point) {
        Matrix inverse = new Matrix();
        getMatrix().invert(inverse);
        float[] pts = {point.x, point.y};
        inverse.mapPoints(pts);
        point.set(pts[0], pts[1]);
    }

    @Override
    public void convertPdfRectToPageViewRect(RectF rect) {
        getMatrix().mapRect(rect);
    }

    @Override
    public boolean containsPoint(PointF point) {
        return point.x >= 0 && point.y >= 0 && point.x <= mRect.width() && point.y <= mRect.height();
    }

    @Override
    public boolean containsRect(RectF rect) {
        return new RectF(0, 0, mRect.width(), mRect.height()).contains(rect);
    }

    /**
     * A point in PDF page space that lies on the page.
     */
    @Override
    public boolean containsDocPoint(DM_PointF point) {
        return containsPoint(toPageViewPoint(point));
    }

    /**
     * Visibility is that of the page view's part now on screen.
     */
    @Override
    public boolean isPointVisible(PointF point) {
        Rect visible = mOwner.getVisibleRect(this);
        return visible.contains((int) point.x, (int) point.y);
    }

    @Override
    public boolean isRectVisible(RectF rect) {
        return RectF.intersects(new RectF(mOwner.getVisibleRect(this)), rect);
    }

    @Override
    public boolean isDocPointVisible(DM_PointF point) {
        return isPointVisible(toPageViewPoint(point));
    }

    @Override
    public boolean intersects(RectF rect) {
        return RectF.intersects(new RectF(0, 0, mRect.width(), mRect.height()), rect);
    }

    /**
     * From PDF page space to page view pixels.
     */
    @Override
    public Matrix getMatrix() {
        return mDocument.getPageMatrix(mPageIndex, mRect.width(), mRect.height());
    }

    private PointF toPageViewPoint(DM_PointF point) {
        float[] pts = {point.x, point.y};
        getMatrix().mapPoints(pts);
        return new PointF(pts[0], pts[1]);
    }

    /**
     * Drops the rendered bitmap; the page renders again when next drawn.
     */
    void releaseBitmap() {
        mBitmap = null;
        mReleases++;
    }

    void invalidate() {
        mSurface.invalidate();
    }

    /**
     * Renders area of the page view (all of it while there is no bitmap of the current size) on
     * a worker thread. The result, and the page when first loaded, are taken on the main thread;
     * then callback hears of it.
     */
    private void render(Rect area, AnnotResultCallback callback) {
        final int width = mRect.width();
        final int height = mRect.height();
        if (width <= 0 || height <= 0) {
            return;
        }
        final Rect part = mBitmap == null ? new Rect(0, 0, width, height) : new Rect(area);
        if (part.isEmpty()) {
            if (callback != null)
                callback.onResult(null, true, mPage);
            return;
        }
        mRendering = true;
        AppHub.getInstance().getSettings().runInThread(new RenderTask(this, width, height, part, callback), true);
    }

    void onRendered(int width, int height, Rect part, Bitmap bitmap, AnnotResultCallback callback) {
        mRendering = false;
        if (bitmap == null) {
            mSurface.invalidate();
        } else if (width == mRect.width() && height == mRect.height() && mOwner.getDocument() == mDocument) {
            if (mBitmap == null || part.width() == width && part.height() == height) {
                mBitmap = bitmap;
            } else {
                new Canvas(mBitmap).drawBitmap(bitmap, part.left, part.top, null);
            }
            mSurface.invalidate(part);
        }
        if (callback != null)
            callback.onResult(null, true, mPage);
    }

    void onDraw(Canvas canvas) {
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        } else {
            canvas.drawColor(AppHub.getInstance().getNavigator().getDisplayMode() != 0 ? Color.BLACK : Color.WHITE);
            if (!mRendering && mOwner.getDocument() == mDocument) {
                render(new Rect(0, 0, mRect.width(), mRect.height()), null);
            }
        }
        mOwner.drawPage(this, canvas);
    }

    /**
     * Renders a part of the page into a bitmap of its own, loading the page on first use.
     */
    static class RenderTask implements Runnable {
        final DocPageView pageView;
        final int width;
        final int height;
        final Rect part;
        final AnnotResultCallback callback;
        final int releases;

        RenderTask(DocPageView pageView, int width, int height, Rect part, AnnotResultCallback callback) {
            this.pageView = pageView;
            this.releases = pageView.mReleases;
            this.width = width;
            this.height = height;
            this.part = part;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (pageView.mPage == null) {
                pageView.mDocument.getPage(pageView.mPageIndex, new PageLoadedListener(pageView));
            }
            final Bitmap bitmap = Bitmap.createBitmap(part.width(), part.height(), Bitmap.Config.ARGB_8888);
            pageView.mDocument.drawPage(pageView.mPageIndex, bitmap, width, height, part.left, part.top);
            pageView.mOwner.post(new Runnable() {
                @Override
                public void run() {
                    pageView.onRendered(width, height, part, releases == pageView.mReleases ? bitmap : null, callback);
                }
            });
        }
    }

    static class PageLoadedListener extends BaseListener<DM_Page, Void, Void> {
        final DocPageView pageView;

        PageLoadedListener(DocPageView pageView) {
            this.pageView = pageView;
        }

        @Override
        public void onResult(boolean success, DM_Page page, Void v1, Void v2) {
            if (success) {
                pageView.mPage = page;
            }
        }
    }

    /**
     * The view that shows the page; touches on it go to the page's tools and annotations.
     */
    static class Surface extends View {
        final DocPageView pageView;
        /**
         * Finds taps and double taps, which go to the page's annotations as well (a link follows
         * on a tap); a double tap no annotation takes zooms.
         */
        final GestureDetector tapDetector;

        Surface(Context context, final DocPageView pageView) {
            super(context);
            this.pageView = pageView;
            tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(android.view.MotionEvent event) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(android.view.MotionEvent event) {
                    return pageView.mOwner.onTapPage(pageView, event);
                }

                @Override
                public boolean onDoubleTap(android.view.MotionEvent event) {
                    return pageView.mOwner.onDoubleTapPage(pageView, event);
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            pageView.onDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(android.view.MotionEvent event) {
            // the page hears the lift before the tap it makes, so a drag ends before the tap
            boolean taken = pageView.mOwner.onTouchPage(pageView, event);
            if (taken) {
                // a tool or annotation handler holds the touch: the scroll view leaves its moves alone
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            boolean tap = tapDetector.onTouchEvent(event);
            return taken || tap || super.onTouchEvent(event);
        }
    }
}
