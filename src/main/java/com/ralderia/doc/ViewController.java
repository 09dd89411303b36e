package com.ralderia.doc;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;

import java.util.ArrayList;

/**
 * DocManager registers these tools and looks them up by getName.
 */
public interface ViewController {

    String getName();

    int execute(int code, AppParams params, AppParams result);

    void drawView(DocumentView docView, Canvas canvas);

    boolean onTouchView(DocumentView docView, MotionEvent event, int action, PointF pt);

    void drawPage(PageView pageView, Canvas canvas);

    boolean onTouchPage(PageView pageView, MotionEvent event, int action, PointF pt);

    void onAttach();

    void onDetach();

    String getTitle();

    /**
     * Returns a mutable ArrayList rather than a List.
     */
    ArrayList<Integer> getPageNumbers();
}
