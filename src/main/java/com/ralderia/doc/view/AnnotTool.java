package com.ralderia.doc.view;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.manager.ToolManager;
import com.ralderia.read.ReadModule;

/**
 * The document view's link to the reader's tools and annotation handlers: it lets them draw over
 * the view and its pages and offers them touches first. Nothing is drawn or routed while the view
 * has no document.
 */
public class AnnotTool {
    private final ReadModule mReader;

    public AnnotTool(ReadModule reader) {
        mReader = reader;
    }

    private ToolManager tools() {
        return (ToolManager) mReader.getToolManager();
    }

    public void draw(DocumentView docView, Canvas canvas) {
        if (docView.getDocument() != null) {
            tools().drawTools(docView, canvas);
        }
    }

    public void drawPage(PageView pageView, Canvas canvas) {
        if (mReader.getDocumentView().getDocument() != null) {
            tools().drawAnnotLayer(pageView, canvas);
        }
    }

    /**
     * point is in document view coordinates; true when a tool took the touch.
     */
    public boolean onTouch(DocumentView docView, MotionEvent event, PointF point) {
        return docView.getDocument() != null && tools().onTouchTool(docView, event, event.getActionMasked(), point);
    }

    /**
     * point is in the page view's coordinates; true when a tool, annotation or handler took the
     * touch.
     */
    public boolean onTouchPage(PageView pageView, MotionEvent event, PointF point) {
        return mReader.getDocumentView().getDocument() != null && tools().onTouchView(pageView, event, event.getActionMasked(), point);
    }

    /**
     * A tap on the page, given to its annotations as action 100.
     */
    public boolean onTapPage(PageView pageView, MotionEvent event, PointF point) {
        return mReader.getDocumentView().getDocument() != null && tools().onTouchView(pageView, event, 100, point);
    }

    /**
     * A double tap on the page, given to its annotations as action 101.
     */
    public boolean onDoubleTapPage(PageView pageView, MotionEvent event, PointF point) {
        return mReader.getDocumentView().getDocument() != null && tools().onTouchView(pageView, event, 101, point);
    }
}
