/*
 * Runs when the engine reports the result of redoing an underline delete. On success it finds the
 * underline by the undo item's NM, takes it off the page, and redraws the area it covered if that
 * page has a view.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After a redo of a delete, removes the underline found by the item's NM from its page and redraws
 * its area.
 */
class UnderlineRedoDeleteCallback implements AnnotResultCallback {
    final UNL_DeleteUndoItem undoItem;

    UnderlineRedoDeleteCallback(UNL_DeleteUndoItem deleteUndoItem) {
        undoItem = deleteUndoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        // A failed result, no page, or no annot with that NM (next check) ends the call with no
        // change.
        if (!success || page == null) {
            return;
        }
        DM_Annot annot = page.getAnnot(undoItem.mNM);
        if (annot == null) {
            return;
        }
        DM_Document document = AppHub.getInstance().getReaderManager().getDocViewer().getDocument();
        // Clears the document's selection first if it is this underline, so the selection does not
        // point at an annot taken off the page.
        if (annot == document.getCurrentAnnot()) {
            document.setCurrentAnnot(null, false);
        }
        page.removeAnnot(annot);
        // When no view exists for this page index, only the model changes.
        PageView pageView = AppHub.getInstance().getReaderManager().getDocViewer().getPageView(undoItem.mPageIndex);
        if (pageView != null) {
            RectF rectF = annot.getBBox().toRectF();
            // The box is in PDF page space. It is converted in place to view coordinates, then
            // turned into a Rect for the partial refresh.
            pageView.convertPdfRectToPageViewRect(rectF);
            pageView.refresh(RectConverter.toRect(rectF), true, false, null);
        }
    }
}
