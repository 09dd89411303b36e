/*
 * Removes a strikeout from the delivered page after a successful request. It finds the annotation
 * by the record's mNM, deselects it if it is the document's current annotation, removes it, marks
 * the document modified and repaints its area when the page has a view. On failure the page is
 * only retained and released.
 */
package com.ralderia.annot.tm.strikeout;

import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class StrikeOutRemoveAnnotCallback implements AnnotResultCallback {
    final STO_UndoItem mItem;

    StrikeOutRemoveAnnotCallback(STO_UndoItem item) {
        this.mItem = item;
    }

    @Override // com.ralderia.doc.model.AnnotResultCallback
    public void onResult(DM_Event item, boolean success, DM_Page dm_page) {
        dm_page.retain();
        if (success) {
            DM_Annot annot = dm_page.getAnnot(this.mItem.mNM);
            PageView siglePageView = AppHub.getInstance().getReaderManager().getPageViewManager().getPageView(this.mItem.mPageIndex);
            // Clearing the selection first keeps the document from holding as current an
            // annotation that is no longer on the page.
            if (annot == AppHub.getInstance().getReaderManager().getPageViewManager().getDocument().getCurrentAnnot()) {
                AppHub.getInstance().getReaderManager().getPageViewManager().getDocument().setCurrentAnnot(null, false);
            }
            dm_page.removeAnnot(annot);
            AppHub.getInstance().getReaderManager().getPageViewManager().getDocument().setModified(true);
            if (siglePageView != null) {
                // The bbox is converted to the page view before the matching view area is
                // invalidated.
                RectF invalidateRect = annot.getBBox().toRectF();
                siglePageView.convertPdfRectToPageViewRect(invalidateRect);
                siglePageView.invalidate(RectConverter.toRect(invalidateRect), true, false, null);
            }
        }
        dm_page.release();
    }
}
