package com.ralderia.doc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The document view's container: a vertical scroll over the column of page surfaces, across too
 * while zoomed. It tells its DocumentFactory of size changes, layouts, scrolls, touches and
 * pinches, and lets it draw over the pages.
 */
class DocScrollView extends ScrollView {
    final DocumentFactory owner;
    final LinearLayout pageColumn;
    /** A pinch zooms; from its start to the gesture's end, the pages and the scroll get no touches. */
    final ScaleGestureDetector scaleDetector;
    boolean pinched;
    final int touchSlop;
    float downX;
    float lastX;

    DocScrollView(Context context, DocumentFactory owner) {
        super(context);
        this.owner = owner;
        pageColumn = new LinearLayout(context);
        pageColumn.setOrientation(LinearLayout.VERTICAL);
        addView(pageColumn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                owner.zoom(owner.getState().scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), false);
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                owner.zoom(owner.getState().scale, detector.getFocusX(), detector.getFocusY(), true);
            }
        });
        scaleDetector.setQuickScaleEnabled(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        owner.onLaidOut();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        owner.onViewSizeChanged(w, h);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        owner.onScrolled(pageColumn.getScrollX(), t);
    }

    /**
     * The sideways offset while zoomed is the column's own scroll: ScrollView's gestures spring
     * its own x back to 0, their x range being 0..0.
     */
    void scrollAcross(int x) {
        pageColumn.scrollTo(Math.max(0, Math.min(x, pageColumn.getWidth() - getWidth())), 0);
        owner.onScrolled(pageColumn.getScrollX(), getScrollY());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        owner.drawView(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!isEnabled() || owner.isLocked()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            pinched = false;
        }
        scaleDetector.onTouchEvent(event);
        pinched |= scaleDetector.isInProgress();
        if (pinched) {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        if (owner.onTouchView(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Vertical moves scroll; while zoomed, moves across too.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = lastX = event.getX();
        }
        return owner.isScrollable() && (super.onInterceptTouchEvent(event)
                || owner.isZoomed() && event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (owner.isScrollable() && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scrollAcross(pageColumn.getScrollX() + Math.round(lastX - event.getX()));
        }
        lastX = event.getX();
        return owner.isScrollable() && super.onTouchEvent(event);
    }
}
