/*
 * Static geometry and refresh helpers for form fields. convertWidth turns a page-space length into
 * a view length, which expandRectForText and widenRectForAnnot use to grow a field's dirty
 * rectangle. refreshUndoRects and its field-aware twin map an undo item's rectangles into each
 * page view, merge runs on the same page and re-render them with a 5-unit margin. The other
 * helpers estimate the soft keyboard height, offset a point by its PDF coordinates and test a code
 * point against a fixed set.
 */
package com.ralderia.annot.formfiller;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;
import java.util.List;

public class FormFillerUtils {

    /**
     * A square of side width is mapped rather than a line, so under a 90-degree turn the mapped
     * width still equals the length; e.g. at scale 2, convertWidth(pv, 15) gives 30. abs keeps the
     * result non-negative if the mapped left exceeds right.
     */
    public static float convertWidth(PageView pageView, float width) {
        RectF rectF = new RectF(0, 0, width, width);
        pageView.mapRect(rectF);
        return Math.abs(rectF.width());
    }

    /**
     * The height is the root view's height minus the visible display frame's height, so any area
     * outside the visible frame counts; e.g. a root of 1920 with a frame spanning 0..1100 gives
     * 820. It returns 0 when the main frame has no context.
     */
    public static int getKeyboardHeight() {
        if (AppHub.getInstance().getReaderManager().getMainFrame().getContext() == null)
            return 0;
        Rect r = new Rect();
        AppHub.getInstance().getReaderManager().getMainFrame().getRootLayout().getWindowVisibleDisplayFrame(r);
        int screenHeight = AppHub.getInstance().getReaderManager().getMainFrame().getRootLayout().getRootView().getHeight();
        return screenHeight - (r.bottom - r.top);
    }

    /**
     * The point is converted to PDF space, the rectangle from the PDF origin to it is mapped back
     * into the page view, and that size is subtracted; e.g. if (400, 500) converts to (100, 200)
     * and that rect maps to 150 by 300, the result is (250, 200).
     */
    public static PointF getAdjustedPoint(DocumentView docView, PageView pageView, float x, float y) {

        PointF point = new PointF(x, y);
        pageView.convertToPdfPoint(point);

        RectF rect = new RectF(0, 0, point.x, point.y);
        docView.convertPdfRectToPageViewRect(pageView.getPageIndex(), rect);

        PointF res = new PointF(x - rect.width(), y - rect.height());
        return res;
    }

    /**
     * The field rect grows by a height estimated from item count and font size. With font size 0,
     * each item adds the view length of 15. When items times size exceeds 110, the growth is
     * capped at ten such lengths. Otherwise it is items*size*0.09*that length; e.g. at scale 1, 4
     * items of size 12 give 48, so 64.8, while 10 items of size 12 give 120, so the cap of 150.
     */
    public static void expandRectForText(RectF rect, PageView pageView, DM_Annot annot) {
        double offsetHeight = 0;

        if (((FF_Annot) annot).getFontSize() == 0)
            offsetHeight = convertWidth(pageView, 15) * ((FF_Annot) annot).getItemsCount();
        else if (((FF_Annot) annot).getItemsCount() * ((FF_Annot) annot).getFontSize() > 110) {
            offsetHeight = convertWidth(pageView, 15) * 10;
        } else {
            offsetHeight = ((FF_Annot) annot).getItemsCount() * ((FF_Annot) annot).getFontSize() * 0.09 * convertWidth(pageView, 15);
        }

        // Rotations 0, 90, 180 and 270 move the bottom, right, top and left edge outward; with
        // FormFiller.isRtl set the opposite edge moves instead, and any other rotation falls back
        // to the bottom edge.
        if (((FF_Annot) annot).getRotate() == 0 && !FormFiller.isRtl)
            rect.bottom += offsetHeight;
        else if (((FF_Annot) annot).getRotate() == 90 && !FormFiller.isRtl)
            rect.right += offsetHeight;
        else if (((FF_Annot) annot).getRotate() == 180 && !FormFiller.isRtl)
            rect.top -= offsetHeight;
        else if (((FF_Annot) annot).getRotate() == 270 && !FormFiller.isRtl)
            rect.left -= offsetHeight;
        else if (((FF_Annot) annot).getRotate() == 0 && FormFiller.isRtl)
            rect.top -= offsetHeight;
        else if (((FF_Annot) annot).getRotate() == 90 && FormFiller.isRtl)
            rect.left -= offsetHeight;
        else if (((FF_Annot) annot).getRotate() == 180 && FormFiller.isRtl)
            rect.bottom += offsetHeight;
        else if (((FF_Annot) annot).getRotate() == 270 && FormFiller.isRtl)
            rect.right += offsetHeight;
        else
            rect.bottom += offsetHeight;
    }

    /**
     * Reads the undo item's rectangles (key 8) and their page indexes (key 10) and returns before
     * rendering anything if the rectangles are null. Entries with page -1 are skipped without
     * ending a run, so pages [2,-1,2] merge into one rect, while [2,2,3,2] give three: the two on
     * page 2, one on page 3, and a new one on page 2.
     */
    public static void refreshUndoRects(DM_Event event, DM_Page page, DocumentView docView) {
        List<RectF> tmpVirtualRects = (ArrayList<RectF>) event.mUndoItem.mDatas.getValue(8);
        List<Integer> tmpRectsPage = (ArrayList<Integer>) event.mUndoItem.mDatas.getValue(10);
        List<RectF> newVirtualRect = new ArrayList<RectF>();
        List<Integer> pageIndexes = new ArrayList<Integer>();
        if (tmpVirtualRects == null)
            return;

        // Merge consecutive rects that lie on the same page
        int lastPageIndex = -1;
        for (int i = 0; i < tmpVirtualRects.size(); i++) {
            if (tmpRectsPage.get(i) != -1 && lastPageIndex != tmpRectsPage.get(i)) {
                // When a page view is missing, lastPageIndex is left as it was, so the next entry
                // for that page goes through this branch again instead of merging into an earlier
                // rect.
                PageView pageView = docView.getPageView(tmpRectsPage.get(i));
                if (pageView != null) {
                    RectF rect = new RectF(tmpVirtualRects.get(i));
                    pageView.mapRect(rect);
                    newVirtualRect.add(rect);
                    pageIndexes.add(tmpRectsPage.get(i));
                    lastPageIndex = tmpRectsPage.get(i);
                }
            } else if (tmpRectsPage.get(i) != -1 && lastPageIndex == tmpRectsPage.get(i)) {
                PageView pageView = docView.getPageView(tmpRectsPage.get(i));
                if (pageView != null) {
                    RectF rect = new RectF(tmpVirtualRects.get(i));
                    pageView.mapRect(rect);
                    // The union grows the run's first rect, a copy: the undo item's rects stay in
                    // page space for the next refresh.
                    newVirtualRect.get(newVirtualRect.size() - 1).union(rect);
                }
            }
        }

        for (int i = 0; i < newVirtualRect.size(); i++) {
            PageView pv = docView.getPageView((pageIndexes.get(i)));
            RectF rect = newVirtualRect.get(i);
            if (pv != null) {
                // A negative inset grows every side by 5 view units; e.g. left 10 and right 20
                // become 5 and 25.
                rect.inset(-5, -5);
                pv.renderRect(RectConverter.toRect(rect), true, false, new NoOpPageCallback());
            }
        }
    }

    /**
     * Merges the undo rectangles exactly as refreshUndoRects does, then grows each merged rect
     * according to the given annotation's field type before the 5-unit margin and render.
     */
    public static void refreshUndoRectsWithField(DM_Event event, DM_Page page, DocumentView docView, DM_Annot annot) {
        List<RectF> tmpVirtualRects = (ArrayList<RectF>) event.mUndoItem.mDatas.getValue(8);
        List<Integer> tmpRectsPage = (ArrayList<Integer>) event.mUndoItem.mDatas.getValue(10);
        List<RectF> newVirtualRect = new ArrayList<RectF>();
        List<Integer> pageIndexes = new ArrayList<Integer>();
        if (tmpVirtualRects == null)
            return;
        int lastPageIndex = -1;
        for (int i = 0; i < tmpVirtualRects.size(); i++) {
            if (tmpRectsPage.get(i) != -1 && lastPageIndex != tmpRectsPage.get(i)) {
                PageView pageView = docView.getPageView(tmpRectsPage.get(i));
                if (pageView != null) {
                    RectF rect = new RectF(tmpVirtualRects.get(i));
                    pageView.mapRect(rect);
                    newVirtualRect.add(rect);
                    pageIndexes.add(tmpRectsPage.get(i));
                    lastPageIndex = tmpRectsPage.get(i);
                }
            } else if (tmpRectsPage.get(i) != -1 && lastPageIndex == tmpRectsPage.get(i)) {
                PageView pageView = docView.getPageView(tmpRectsPage.get(i));
                if (pageView != null) {
                    RectF rect = new RectF(tmpVirtualRects.get(i));
                    pageView.mapRect(rect);
                    newVirtualRect.get(newVirtualRect.size() - 1).union(rect);
                }
            }
        }
        for (int i = 0; i < newVirtualRect.size(); i++) {
            PageView pv = docView.getPageView((pageIndexes.get(i)));
            RectF rect = newVirtualRect.get(i);
            if (pv != null) {
                // The passed annotation decides the growth for every merged rect: field type 4
                // gets the item-based growth and type 6 the fixed right-edge widening, both
                // applied before the outset so the amounts add.
                if (((FF_Annot) annot).getFieldType() == 4)
                    expandRectForText(rect, pv, annot);
                if (((FF_Annot) annot).getFieldType() == 6)
                    widenRectForAnnot(rect, pv, annot);
                rect.inset(-5, -5);
                pv.renderRect(RectConverter.toRect(rect), true, false, new NoOpAnnotCallback());
            }
        }
    }

    /**
     * Returns true when the code point equals one of the listed values or lies in one of the
     * inclusive ranges, both ends included; && binds tighter than ||, so each range pair is tested
     * as a unit, and every other value, including a negative one, gives false.
     */
    public static boolean isSpecialChar(int i) {
        return i == 0x0000 || i == 0x0009 || i == 0x00A9 || i == 0x00AE || i == 0x303D || i == 0x3030 || i == 0x2B55 || i == 0x2B1B || i == 0x2B1C || i == 0x2B50 || i >= 0x1F0CF && i <= 0x1F6B8
                || i == 0x000D || i == 0xDE0D || i >= 0x2100 && i <= 0x27FF || i >= 0x2B05 && i <= 0x2B07 || i >= 0x2934 && i <= 0x2935 || i >= 0x203C && i <= 0x2049 || i >= 0x3297 && i <= 0x3299
                || i >= 0x1F600 && i <= 0x1F64F || i >= 0xDC00 && i <= 0xE678;
    }

    /**
     * Only the right edge moves, by the view length of 15 page units whatever the rotation; at
     * scale 2 that is 30.
     */
    public static void widenRectForAnnot(RectF rect, PageView pageView, DM_Annot annot) {
        rect.right += convertWidth(pageView, 15);
    }
}
