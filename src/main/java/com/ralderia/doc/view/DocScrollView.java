package com.ralderia.doc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * The document view's container: a vertical scroll over the column of page surfaces. It tells
 * its DocumentFactory of size changes, scrolls and touches, and lets it draw over the pages.
 */
class DocScrollView extends ScrollView {
    final DocumentFactory owner;
    final LinearLayout pageColumn;

    DocScrollView(Context context, DocumentFactory owner) {
        super(context);
        this.owner = owner;
        pageColumn = new LinearLayout(context);
        pageColumn.setOrientation(LinearLayout.VERTICAL);
        addView(pageColumn, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        owner.onViewSizeChanged(w, h);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        owner.onScrolled(l, t);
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
        if (owner.onTouchView(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return owner.isScrollable() && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return owner.isScrollable() && super.onTouchEvent(event);
    }
}
