/*
 * A ViewController whose every method does nothing: it reports the name "FormFillerTool" and
 * returns 0 from handleEvent. It never claims a touch, since both touch hooks return false. It
 * returns null for title and page numbers, draws nothing on document or page, and has empty attach
 * and detach hooks.
 */
package com.ralderia.annot.formfiller;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.ralderia.app.common.AppParams;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.ViewController;

import java.util.ArrayList;

public class FormFillerTool implements ViewController {

    @Override
    public int handleEvent(int type, AppParams params, AppParams extraParams) {
        return 0;
    }

    @Override
    public String getName() {
        return "FormFillerTool";
    }

    @Override
    public boolean onTouchDocument(DocumentView docView, MotionEvent event, int pageIndex, PointF point) {
        return false;
    }

    @Override
    public boolean onTouchPage(PageView pageView, MotionEvent event, int pageIndex, PointF point) {
        return false;
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onDrawDocument(DocumentView docView, Canvas canvas) {
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public ArrayList<Integer> getPageNumbers() {
        return null;
    }

    @Override
    public void onDrawPage(PageView pageView, Canvas canvas) {
    }
}
