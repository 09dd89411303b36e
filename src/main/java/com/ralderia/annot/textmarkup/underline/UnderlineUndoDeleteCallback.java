/*
 * Runs when the engine reports the result of undoing an underline delete. On success it builds a
 * new underline from the add item, restores its NM, quads and other properties, adds it to the
 * page, and redraws its box on the page view if one exists.
 */
package com.ralderia.annot.textmarkup.underline;

import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

import java.util.ArrayList;

/**
 * After an undo of a delete, puts the underline back on its page from the rebuilt add item, with
 * its NM, and redraws its area.
 */
class UnderlineUndoDeleteCallback implements AnnotResultCallback {
    final UNL_DeleteUndoItem deleteItem;
    final UNL_AddUndoItem addItem;

    UnderlineUndoDeleteCallback(UNL_DeleteUndoItem deleteUndoItem, UNL_AddUndoItem addUndoItem) {
        deleteItem = deleteUndoItem;
        addItem = addUndoItem;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (!success || page == null) {
            return;
        }
        // The type name, box and colour come from the add item. The delete item is used only for
        // the page index below.
        UNL_Annot annot = new UNL_Annot(page, "Underline", addItem.mBBox, addItem.mColor);
        ArrayList<RectF> rectFs = new ArrayList<RectF>();
        // Copies rects 0 to mRectCount-1 in order. A count of 0 leaves the list empty.
        for (int i = 0; i < addItem.mRectCount; i++) {
            rectFs.add(addItem.getRectFByIndex(i));
        }
        // Restoring the old NM lets the NM lookups used by the other callbacks find this underline
        // again.
        annot.setNM(addItem.mNM);
        annot.setRectFs(rectFs);
        annot.setQuadPoints(addItem.getQuadPoints());
        annot.setAuthor(addItem.mAuthor);
        annot.setContents(addItem.mContents);
        annot.setModifiedDate(addItem.mModifiedDate);
        annot.setOpacity(addItem.mOpacity);
        annot.setFlags(addItem.mFlags);
        annot.setSubject(addItem.mSubject);
        page.addAnnot(annot);
        // When there is no view for this page index, only the model changes.
        PageView pageView = AppHub.getInstance().getReaderManager().getDocViewer().getPageView(deleteItem.mPageIndex);
        if (pageView != null) {
            RectF rectF = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(rectF);
            pageView.refresh(RectConverter.toRect(rectF), true, false, null);
        }
    }
}
