package com.ralderia.annot.textmarkup.underline;

import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the redo of a modify, gives the underline on the page the item's current colour, opacity and
 * contents, and redraws it.
 */
class UnderlineRedoModifyCallback implements AnnotResultCallback {
    final UNL_ModifyUndoItem undoItem;

    UnderlineRedoModifyCallback(UNL_ModifyUndoItem modifyUndoItem) {
        undoItem = modifyUndoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (!success || page == null) {
            return;
        }
        DM_Annot annot = page.getAnnot(undoItem.mNM);
        if (annot == null) {
            return;
        }
        UnderlineController.applyModify(annot, undoItem);
        page.annotModified(annot);
        PageView pageView = AppHub.getInstance().getReaderManager().getDocViewer().getPageView(undoItem.mPageIndex);
        if (pageView != null) {
            RectF rectF = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(rectF);
            pageView.refresh(RectConverter.toRect(rectF), true, false, null);
        }
    }
}
