/*
 * Completes undoing an add. On success it finds the underline on the page by the undo item's NM,
 * clears the document's current annotation if it is that one, and removes it. It then marks the
 * document modified and redraws the annotation's former area when the page is on screen.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class UnderlineUndoAddCallback implements AnnotResultCallback {
    final UNL_AddUndoItem undoItem;

    UnderlineUndoAddCallback(UNL_AddUndoItem addUndoItem) {
        undoItem = addUndoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        page.retain();
        if (success) {
            DM_Annot annot = page.getAnnot(undoItem.mNM);
            // Cleared before removal so the document's current annotation does not point at an
            // annotation that is no longer on the page.
            if (annot == AppHub.getInstance().getReaderManager().getDocViewer().getDocument().getCurrentAnnot()) {
                AppHub.getInstance().getReaderManager().getDocViewer().getDocument().setCurrentAnnot(null, false);
            }
            page.removeAnnot(annot);
            AppHub.getInstance().getReaderManager().getDocViewer().getDocument().setModified(true);
            PageView pageView = AppHub.getInstance().getReaderManager().getDocViewer().getPageView(undoItem.mPageIndex);
            if (pageView != null) {
                // The bbox is read from the removed object, which still holds it, to size the
                // redraw.
                RectF rectF = annot.getBBox().toRectF();
                pageView.convertPdfRectToPageViewRect(rectF);
                pageView.refresh(RectConverter.toRect(rectF), true, false, null);
            }
        }
        page.release();
    }

}
