/*
 * A tool that DocManager can make the active one. It handles numbered commands and draws over the
 * whole document view and over each page. It takes touches on the view or on a single page, and it
 * is told when it is attached and detached. It also reports a name, a title and a list of page
 * numbers.
 */
package com.ralderia.doc;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;

import java.util.ArrayList;

public interface ViewController {

    String getName();

    /**
     * onCommand, execute and handleEvent are one method under three names; execute, drawView,
     * onTouchView and drawPage forward to the names implementors override.
     */
    default int onCommand(int code, AppParams params, AppParams result) {
        return execute(code, params, result);
    }

    default int execute(int code, AppParams params, AppParams result) {
        return handleEvent(code, params, result);
    }

    int handleEvent(int code, AppParams params, AppParams result);

    default void drawView(DocumentView docView, Canvas canvas) {
        onDrawDocument(docView, canvas);
    }

    void onDrawDocument(DocumentView docView, Canvas canvas);

    default boolean onTouchView(DocumentView docView, MotionEvent event, int action, PointF pt) {
        return onTouchDocument(docView, event, action, pt);
    }

    boolean onTouchDocument(DocumentView docView, MotionEvent event, int action, PointF pt);

    default void drawPage(PageView pageView, Canvas canvas) {
        onDrawPage(pageView, canvas);
    }

    void onDrawPage(PageView pageView, Canvas canvas);

    /**
     * Page touches have no forwarding name, unlike view touches, so every implementor supplies
     * this method itself.
     */
    boolean onTouchPage(PageView pageView, MotionEvent event, int action, PointF pt);

    void onAttach();

    void onDetach();

    String getTitle();

    ArrayList<Integer> getPageNumbers();
}
