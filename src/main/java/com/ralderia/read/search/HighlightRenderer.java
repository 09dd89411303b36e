/*
 * Paints the current search hit over a page each time the document view draws that page. It draws
 * only on the page whose index matches searchView.currentPageIndex. Each stored rect is converted
 * to page-view coordinates and filled with the module's highlightPaint. Nothing is drawn once the
 * module is closing.
 */
package com.ralderia.read.search;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ralderia.doc.DocumentView;
import com.ralderia.doc.DrawListener;
import com.ralderia.doc.PageView;

class HighlightRenderer implements DrawListener {
    final SearchModule module;

    HighlightRenderer(SearchModule module) {
        this.module = module;
    }

    @Override
    public void onDrawDocument(DocumentView docView, Canvas canvas) {
    }

    @Override
    public void onDrawPage(PageView pageView, Canvas canvas) {
        if (!module.closing && module.searchView.currentRects != null && module.searchView.currentPageIndex == pageView.getPageIndex() && module.searchView.currentRects.size() > 0) {
            for (int i = 0; i < module.searchView.currentRects.size(); i++) {
                // A fresh copy goes to the conversion on every draw, so currentRects is not
                // altered by it.
                RectF selection = new RectF(module.searchView.currentRects.get(i));
                if (module.readModule.getDocumentView().toPageViewRect(module.searchView.currentPageIndex, selection)) {
                    canvas.drawRect(selection, module.highlightPaint);
                }
            }
        }
    }
}
