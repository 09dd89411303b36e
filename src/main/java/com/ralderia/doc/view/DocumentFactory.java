package com.ralderia.doc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.common.BaseListener;
import com.ralderia.app.common.ResultListener;
import com.ralderia.app.config.ValueChangeListener;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.DocumentLifecycleListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.DrawListener;
import com.ralderia.doc.PageView;
import com.ralderia.doc.Task;
import com.ralderia.doc.TouchListener;
import com.ralderia.doc.ViewState;
import com.ralderia.doc.ZoomListener;
import com.ralderia.doc.manager.DocumentManager;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReadModule;

import java.util.ArrayList;

/**
 * The reader's document view: it opens and closes documents through DM_Document and shows the one
 * set with setDocument as a vertical column of page views that scrolls. View mode 1 lays the
 * pages out to the view's width, 2 fits each page into the view; a zoom (ViewState.scale, from
 * 1 to MAX_SCALE) enlarges that layout, and the view then scrolls across too.
 *
 * Coordinates: PDF page space (points), page view (pixels of one page, from its top left) and
 * document view (pixels of the view on screen, from its top left).
 */
public class DocumentFactory implements DocumentView, DocView {
    static final float MAX_SCALE = 4f;
    private final ReadModule mReader;
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final DocScrollView mContainer;
    private final AnnotTool mAnnotTool;
    private final ArrayList<DM_Document> mOpened = new ArrayList<DM_Document>();
    private final ArrayList<DocPageView> mPageViews = new ArrayList<DocPageView>();
    private final ArrayList<TouchListener> mTouchListeners = new ArrayList<TouchListener>();
    private final ArrayList<DrawListener> mDrawListeners = new ArrayList<DrawListener>();
    private final ArrayList<ZoomListener> mZoomListeners = new ArrayList<ZoomListener>();
    private final ArrayList<DocumentLifecycleListener> mLifecycleListeners = new ArrayList<DocumentLifecycleListener>();
    private DM_Document mDocument;
    private DocSettings mSettings;
    private ViewState mState = new ViewState();
    private int mViewMode = DocSettings.MODE_FIT_WIDTH;
    private int mCurrentPage;
    private boolean mAnimated = true;
    private boolean mScrollable = true;
    private boolean mLocked;
    private int mReloadPage;
    /** Where the view scrolls once the pages are laid out at a new zoom. */
    private Point mZoomScroll;

    public DocumentFactory(ReadModule reader, Context context) {
        mReader = reader;
        mContext = context;
        mContainer = new DocScrollView(context, this);
        mAnnotTool = new AnnotTool(reader);
        AppHub.getInstance().getNavigator().addDisplayModeListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(Object oldValue, Object newValue) {
                refresh();
            }
        });
    }

    /**
     * Opens the file of settings; listener gets DM_Document's open result. The document is
     * returned at once and kept for closeDocument if it opens.
     */
    public DM_Document openDocument(DocSettings settings, final ResultListener<DM_Document, Integer, Integer> listener) {
        mSettings = settings;
        DM_Document document = new DM_Document(settings);
        mOpened.add(document);
        document.open(new BaseListener<DM_Document, Integer, Integer>() {
            @Override
            public void onResult(boolean success, DM_Document doc, Integer error, Integer code) {
                if (!success) {
                    mOpened.remove(doc);
                }
                if (listener != null) {
                    listener.onResult(success, doc, error, code);
                }
            }
        });
        return document;
    }

    /**
     * Closes the open document of the file at path; the view lets it go first. listener gets
     * (true, document, 0, 0), or (false, null, 1, 0) when no open document has that file.
     */
    public void closeDocument(String path, final ResultListener<DM_Document, Integer, Integer> listener) {
        DM_Document found = null;
        for (DM_Document document : mOpened) {
            if (path.equals(document.getFileDescriptor().filePath)) {
                found = document;
                break;
            }
        }
        final DM_Document closed = found;
        if (closed != null) {
            ((DocumentManager) mReader.getDocumentManager()).notifyDocumentWillClose(closed);
            if (closed == mDocument) {
                setDocument(null, null);
            }
            closed.close();
            mOpened.remove(closed);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onResult(closed != null, closed, closed != null ? DM_Document.ERR_SUCCESS : DM_Document.ERR_FILE, 0);
                }
            }
        });
    }

    /**
     * The settings of the document last opened or shown.
     */
    public DocSettings getSettings() {
        return mSettings;
    }

    public void setViewMode(int mode) {
        if (mode == mViewMode) {
            return;
        }
        mViewMode = mode;
        layoutPages();
        for (ZoomListener listener : new ArrayList<ZoomListener>(mZoomListeners)) {
            listener.onZoomChanged(Math.round(mState.scale * 100));
            listener.onZoomEnd(Math.round(mState.scale * 100));
        }
    }

    @Override
    public void setDocument(DM_Document document, ViewState viewState) {
        DM_Document old = mDocument;
        if (old != null && old != document) {
            for (DocumentLifecycleListener listener : new ArrayList<DocumentLifecycleListener>(mLifecycleListeners)) {
                listener.onDocumentClosed(old);
            }
        }
        mDocument = document;
        mState = viewState != null ? viewState : new ViewState();
        mPageViews.clear();
        mContainer.pageColumn.removeAllViews();
        mCurrentPage = 0;
        mContainer.scrollTo(0, 0);
        mContainer.scrollAcross(0);
        if (document != null) {
            mSettings = document.getFileDescriptor();
            for (int i = 0; i < document.getPageCount(); i++) {
                DocPageView pageView = new DocPageView(this, mContext, document, i);
                mPageViews.add(pageView);
                mContainer.pageColumn.addView(pageView.getSurface(), new LinearLayout.LayoutParams(0, 0));
            }
            layoutPages();
            final int pageIndex = mState.pageIndex;
            if (pageIndex > 0) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        showPage(pageIndex);
                    }
                });
            }
            if (old != document) {
                for (DocumentLifecycleListener listener : new ArrayList<DocumentLifecycleListener>(mLifecycleListeners)) {
                    listener.onDocumentOpened(document);
                }
            }
        }
        mReader.getMainFrame().update();
    }

    @Override
    public void prepareReload(DM_Document document) {
        mReloadPage = document == mDocument ? mCurrentPage : 0;
    }

    @Override
    public void reloadDocument(DM_Document document, int mode) {
        ViewState state = new ViewState();
        state.pageIndex = mode == 0 ? mReloadPage : 0;
        setDocument(document, state);
    }

    /**
     * Places every page by the view's size, the view mode and the zoom, one under the other with
     * a gap, each centred across the column (the view's width times the zoom).
     */
    private void layoutPages() {
        int width = mContainer.getWidth();
        int height = mContainer.getHeight();
        if (mDocument == null || width <= 0 || height <= 0) {
            return;
        }
        int gap = mContext.getResources().getDimensionPixelSize(R.dimen.rd_page_gap);
        int top = 0;
        int column = Math.round(width * mState.scale);
        ViewGroup.LayoutParams columnParams = mContainer.pageColumn.getLayoutParams();
        columnParams.width = column;
        mContainer.pageColumn.setLayoutParams(columnParams);
        for (DocPageView pageView : mPageViews) {
            PointF size = mDocument.getPageSize(pageView.getPageIndex());
            float scale = width / size.x;
            if (mViewMode == DocSettings.MODE_FIT_PAGE) {
                scale = Math.min(scale, height / size.y);
            }
            scale *= mState.scale;
            int pageWidth = Math.round(size.x * scale);
            int pageHeight = Math.round(size.y * scale);
            int left = (column - pageWidth) / 2;
            if (pageView.getPageIndex() > 0) {
                top += gap;
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pageWidth, pageHeight);
            params.leftMargin = left;
            params.topMargin = pageView.getPageIndex() > 0 ? gap : 0;
            pageView.getSurface().setLayoutParams(params);
            pageView.setRect(new Rect(left, top, left + pageWidth, top + pageHeight));
            top += pageHeight;
            if (pageView.getPageIndex() == mCurrentPage) {
                mState.pageWidth = pageWidth;
                mState.pageHeight = pageHeight;
            }
        }
    }

    /**
     * Zooms to scale (kept within 1 and MAX_SCALE), the point at (focusX, focusY) of the view
     * staying in place. The zoom listeners hear the zoom in percent: onZoomChanged when it
     * changed, onZoomEnd when the gesture ends.
     */
    void zoom(float scale, float focusX, float focusY, boolean end) {
        scale = Math.max(1f, Math.min(scale, MAX_SCALE));
        float ratio = scale / mState.scale;
        mState.scale = scale;
        mZoomScroll = new Point(Math.round((mContainer.pageColumn.getScrollX() + focusX) * ratio - focusX),
                Math.round((mContainer.getScrollY() + focusY) * ratio - focusY));
        layoutPages();
        for (ZoomListener listener : new ArrayList<ZoomListener>(mZoomListeners)) {
            if (ratio != 1f)
                listener.onZoomChanged(Math.round(scale * 100));
            if (end)
                listener.onZoomEnd(Math.round(scale * 100));
        }
    }

    /**
     * The pages are laid out: a zoom's scroll is taken now that the column has its new size.
     */
    void onLaidOut() {
        if (mZoomScroll != null) {
            mContainer.scrollTo(0, mZoomScroll.y);
            mContainer.scrollAcross(mZoomScroll.x);
            mZoomScroll = null;
        }
    }

    void onViewSizeChanged(int width, int height) {
        final int pageIndex = mCurrentPage;
        layoutPages();
        post(new Runnable() {
            @Override
            public void run() {
                showPage(pageIndex);
            }
        });
    }

    /**
     * The current page is the one at a third of the view's height. A change is told to the
     * document manager's state listeners and shown by the main frame. Bitmaps of pages more
     * than one page away from the screen are dropped.
     */
    void onScrolled(int scrollX, int scrollY) {
        if (mDocument == null) {
            return;
        }
        int line = scrollY + mContainer.getHeight() / 3;
        int current = mCurrentPage;
        for (DocPageView pageView : mPageViews) {
            if (pageView.getRect().bottom >= line) {
                current = pageView.getPageIndex();
                break;
            }
        }
        int first = -1;
        int last = -1;
        for (DocPageView pageView : mPageViews) {
            if (!getVisibleRect(pageView).isEmpty()) {
                if (first < 0)
                    first = pageView.getPageIndex();
                last = pageView.getPageIndex();
            }
        }
        for (DocPageView pageView : mPageViews) {
            if (first >= 0 && (pageView.getPageIndex() < first - 1 || pageView.getPageIndex() > last + 1)) {
                pageView.releaseBitmap();
            }
        }
        if (current != mCurrentPage) {
            int oldPage = mCurrentPage;
            mCurrentPage = current;
            mState.pageIndex = current;
            ((DocumentManager) mReader.getDocumentManager()).notifyPageChanged(mDocument, oldPage);
            mReader.getMainFrame().update();
        }
        mState.offsetX = scrollX;
        mState.offsetY = scrollY;
        for (ZoomListener listener : new ArrayList<ZoomListener>(mZoomListeners)) {
            listener.onScrollChanged(scrollX, scrollY);
        }
    }

    /**
     * The part of the page view now on screen, in page view coordinates; empty when none is.
     */
    Rect getVisibleRect(DocPageView pageView) {
        Rect rect = pageView.getRect();
        int top = mContainer.getScrollY();
        Rect visible = new Rect(rect.left, Math.max(rect.top, top), rect.right, Math.min(rect.bottom, top + mContainer.getHeight()));
        if (visible.top >= visible.bottom) {
            return new Rect();
        }
        visible.offset(-rect.left, -rect.top);
        return visible;
    }

    /**
     * Tools and draw listeners draw over the whole view in document view coordinates.
     */
    void drawView(Canvas canvas) {
        canvas.save();
        canvas.translate(mContainer.getScrollX(), mContainer.getScrollY());
        mAnnotTool.draw(this, canvas);
        for (DrawListener listener : new ArrayList<DrawListener>(mDrawListeners)) {
            listener.onDrawView(this, canvas);
        }
        canvas.restore();
    }

    void drawPage(PageView pageView, Canvas canvas) {
        mAnnotTool.drawPage(pageView, canvas);
        for (DrawListener listener : new ArrayList<DrawListener>(mDrawListeners)) {
            listener.onDrawPage(pageView, canvas);
        }
    }

    /**
     * Touch listeners, then the tools, may take a touch on the view before it scrolls.
     */
    boolean onTouchView(MotionEvent event) {
        boolean handled = false;
        for (TouchListener listener : new ArrayList<TouchListener>(mTouchListeners)) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    listener.onTouchStart(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handled |= listener.onTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handled |= listener.onTouchEnd(event);
                    break;
            }
        }
        return handled || mAnnotTool.onTouch(this, event, new PointF(event.getX(), event.getY()));
    }

    boolean onTouchPage(PageView pageView, MotionEvent event) {
        return mAnnotTool.onTouchPage(pageView, event, new PointF(event.getX(), event.getY()));
    }

    boolean onTapPage(PageView pageView, MotionEvent event) {
        return mAnnotTool.onTapPage(pageView, event, new PointF(event.getX(), event.getY()));
    }

    /**
     * A double tap goes to the page's annotations as action 101; if none takes it, it zooms in
     * to twice the fit at the tapped point, or back to the fit when zoomed.
     */
    boolean onDoubleTapPage(DocPageView pageView, MotionEvent event) {
        if (mAnnotTool.onDoubleTapPage(pageView, event, new PointF(event.getX(), event.getY()))) {
            return true;
        }
        zoom(isZoomed() ? 1f : 2f, pageView.getRect().left + event.getX() - mContainer.pageColumn.getScrollX(),
                pageView.getRect().top + event.getY() - mContainer.getScrollY(), true);
        return true;
    }

    void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    boolean isLocked() {
        return mLocked;
    }

    boolean isScrollable() {
        return mScrollable;
    }

    @Override
    public void setAnimated(boolean animated) {
        mAnimated = animated;
    }

    @Override
    public boolean isAttached() {
        return mContainer.isAttachedToWindow();
    }

    /**
     * A document is shown and its pages are laid out.
     */
    @Override
    public boolean isReady() {
        return mDocument != null && mContainer.getWidth() > 0;
    }

    /**
     * Visible: a point or rect of the page view that is on screen.
     */
    @Override
    public boolean isPointVisible(int pageIndex, PointF point) {
        PageView pageView = getPageView(pageIndex);
        return pageView != null && pageView.isPointVisible(point);
    }

    @Override
    public boolean isRectVisible(int pageIndex, RectF rect) {
        PageView pageView = getPageView(pageIndex);
        return pageView != null && pageView.isRectVisible(rect);
    }

    /**
     * In view: a point or rect of the document view that lies over the page, within the view.
     */
    @Override
    public boolean isPointInView(int pageIndex, PointF point) {
        RectF page = getPageOnView(pageIndex);
        return page != null && page.contains(point.x, point.y);
    }

    @Override
    public boolean isRectInView(int pageIndex, RectF rect) {
        RectF page = getPageOnView(pageIndex);
        return page != null && page.contains(rect);
    }

    /**
     * On page: a point or rect of the page view within the page, on screen or not.
     */
    @Override
    public boolean isPointOnPage(int pageIndex, PointF point) {
        PageView pageView = getPageView(pageIndex);
        return pageView != null && pageView.containsPoint(point);
    }

    @Override
    public boolean isRectOnPage(int pageIndex, RectF rect) {
        PageView pageView = getPageView(pageIndex);
        return pageView != null && pageView.containsRect(rect);
    }

    /**
     * Inside: a point or rect in PDF page space within the page.
     */
    @Override
    public boolean isPointInside(int pageIndex, PointF point) {
        RectF rect = new RectF(point.x, point.y, point.x, point.y);
        convertPdfRectToPageViewRect(pageIndex, rect);
        return isPointOnPage(pageIndex, new PointF(rect.left, rect.top));
    }

    @Override
    public boolean isRectInside(int pageIndex, RectF rect) {
        RectF viewRect = new RectF(rect);
        convertPdfRectToPageViewRect(pageIndex, viewRect);
        return isRectOnPage(pageIndex, viewRect);
    }

    /**
     * The page's visible part in document view coordinates, or null.
     */
    private RectF getPageOnView(int pageIndex) {
        DocPageView pageView = (DocPageView) getPageView(pageIndex);
        if (pageView == null) {
            return null;
        }
        Rect visible = getVisibleRect(pageView);
        if (visible.isEmpty()) {
            return null;
        }
        RectF rect = new RectF(visible);
        convertPageViewRectToDocViewRect(pageIndex, rect);
        return rect;
    }

    @Override
    public boolean isVisible() {
        return mContainer.isShown();
    }

    @Override
    public ViewGroup getContainer() {
        return mContainer;
    }

    /**
     * Lays the pages out again and renders them anew.
     */
    @Override
    public void reset() {
        layoutPages();
        refresh();
    }

    @Override
    public void refresh() {
        for (DocPageView pageView : mPageViews) {
            pageView.releaseBitmap();
            pageView.invalidate();
        }
        mContainer.invalidate();
    }

    @Override
    public AnnotTool getAnnotTool() {
        return mAnnotTool;
    }

    /**
     * Scrolls the point (x, y) of the page view to the top left of the view; x only matters to
     * pages wider than the view.
     */
    @Override
    public void scrollTo(int pageIndex, float x, float y, boolean immediate) {
        DocPageView pageView = (DocPageView) getPageView(pageIndex);
        if (pageView == null) {
            return;
        }
        int left = pageView.getRect().left + Math.round(x);
        int top = pageView.getRect().top + Math.round(y);
        mContainer.scrollAcross(left);
        if (immediate) {
            mContainer.scrollTo(0, top);
        } else {
            mContainer.smoothScrollTo(0, top);
        }
    }

    @Override
    public void scrollBy(int pageIndex, float dx, float dy, boolean immediate) {
        mContainer.scrollAcross(mContainer.pageColumn.getScrollX() + Math.round(dx));
        if (immediate) {
            mContainer.scrollBy(0, Math.round(dy));
        } else {
            mContainer.smoothScrollBy(0, Math.round(dy));
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        mContainer.setEnabled(enabled);
    }

    @Override
    public void showPage(int pageIndex) {
        gotoPage(pageIndex, false);
    }

    @Override
    public void gotoPage(int pageIndex, boolean smooth) {
        scrollTo(pageIndex, 0, 0, !(smooth && mAnimated));
    }

    /**
     * (0, 0), the page's bottom left corner in PDF page space, is what the page panel gives for
     * the top of the page, and so it is taken.
     */
    @Override
    public void gotoPage(int pageIndex, float x, float y, boolean smooth) {
        if (x == 0 && y == 0) {
            gotoPage(pageIndex, smooth);
            return;
        }
        RectF rect = new RectF(x, y, x, y);
        convertPdfRectToPageViewRect(pageIndex, rect);
        scrollTo(pageIndex, rect.left, rect.top, !(smooth && mAnimated));
    }

    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    @Override
    public void convertPdfRectToPageViewRect(int pageIndex, RectF rect) {
        PageView pageView = getPageView(pageIndex);
        if (pageView != null) {
            pageView.convertPdfRectToPageViewRect(rect);
        }
    }

    @Override
    public void convertPageViewRectToDocViewRect(int pageIndex, RectF rect) {
        DocPageView pageView = (DocPageView) getPageView(pageIndex);
        if (pageView != null) {
            rect.offset(pageView.getRect().left - mContainer.pageColumn.getScrollX(), pageView.getRect().top - mContainer.getScrollY());
        }
    }

    @Override
    public PageView getPageView(int pageIndex) {
        return pageIndex >= 0 && pageIndex < mPageViews.size() ? mPageViews.get(pageIndex) : null;
    }

    @Override
    public void addTouchListener(TouchListener listener) {
        mTouchListeners.add(listener);
    }

    @Override
    public void removeTouchListener(TouchListener listener) {
        mTouchListeners.remove(listener);
    }

    @Override
    public void addDrawListener(DrawListener listener) {
        mDrawListeners.add(listener);
    }

    @Override
    public void addZoomListener(ZoomListener listener) {
        mZoomListeners.add(listener);
    }

    @Override
    public void removeZoomListener(ZoomListener listener) {
        mZoomListeners.remove(listener);
    }

    @Override
    public void addLifecycleListener(DocumentLifecycleListener listener) {
        mLifecycleListeners.add(listener);
    }

    @Override
    public void setScrollable(boolean enabled) {
        mScrollable = enabled;
    }

    /**
     * rect is in document view coordinates; null redraws every page.
     */
    @Override
    public void invalidate(Rect rect) {
        if (rect == null) {
            for (DocPageView pageView : mPageViews) {
                pageView.invalidate();
            }
            return;
        }
        mContainer.invalidate(rect.left + mContainer.getScrollX(), rect.top + mContainer.getScrollY(),
                rect.right + mContainer.getScrollX(), rect.bottom + mContainer.getScrollY());
    }

    @Override
    public void invalidateRect(RectF rect) {
        Rect area = new Rect();
        rect.roundOut(area);
        invalidate(area);
    }

    @Override
    public ViewState getState() {
        return mState;
    }

    @Override
    public DM_Document getDocument() {
        return mDocument;
    }

    /**
     * A locked view takes no touches.
     */
    @Override
    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    @Override
    public boolean isZoomed() {
        return mState.scale != 1f;
    }

    @Override
    public void postTask(final Task task) {
        post(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }
}
