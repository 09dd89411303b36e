/*
 * Rebuilds a strikeout annotation once the engine reports success. The bbox, color, properties, NM
 * and quads come from mAddItem, while the page view to redraw is looked up by mItem's page index.
 * On failure, or when no page is given, nothing changes.
 */
package com.ralderia.annot.tm.strikeout;

import android.graphics.RectF;

import com.ralderia.annot.textmarkup.underline.QuadPoint;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After an undo of a delete, puts the strikeout back on its page from the rebuilt add record,
 * with its NM and quads, and redraws its area.
 */
class StrikeOutUndoCallback implements AnnotResultCallback {
    final STO_UndoItem mItem;
    final STO_AddUndoItem mAddItem;

    StrikeOutUndoCallback(STO_UndoItem item, STO_AddUndoItem addItem) {
        this.mItem = item;
        this.mAddItem = addItem;
    }

    @Override // com.ralderia.doc.model.AnnotResultCallback
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (!success || page == null) {
            return;
        }
        STO_Annot annot = new STO_Annot(page, "StrikeOut", mAddItem.mBBox, mAddItem.mColor);
        annot.setProperties(mAddItem, false);
        // The record's NM is set so that a later delete, which finds the annotation by its NM,
        // reaches this one.
        annot.setNM(mAddItem.mNM);
        annot.addPoints(QuadPoint.toPoints(mAddItem.getQuadPoints()));
        page.addAnnot(annot);
        PageView pageView = AppHub.getInstance().getReaderManager().getDocViewer().getPageView(mItem.mPageIndex);
        if (pageView != null) {
            RectF rect = annot.getBBox().toRectF();
            // The bbox is in PDF coordinates, so it is mapped to view coordinates before it is
            // converted to an integer Rect for the refresh.
            pageView.convertPdfRectToPageViewRect(rect);
            pageView.refresh(RectConverter.toRect(rect), true, false, null);
        }
    }
}
