/*
 * Completes a redo of an added underline. On success it builds a fresh UNL_Annot from the add undo
 * item carried by the event, copying NM, rects, quads and metadata. It then adds the annotation to
 * the page, marks the document modified and redraws the annotation's area if the page is on
 * screen. A failed result changes nothing.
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

class UnderlineRedoAddCallback implements AnnotResultCallback {
    final UNL_AddEvent event;
    final UNL_AddUndoItem undoItem;

    UnderlineRedoAddCallback(UNL_AddUndoItem addUndoItem, UNL_AddEvent addEvent) {
        undoItem = addUndoItem;
        event = addEvent;
    }

    @Override
    public void onResult(DM_Event dmEvent, boolean success, DM_Page page) {
        page.retain();
        if (success) {
            UNL_AddUndoItem addUndoItem = (UNL_AddUndoItem) event.mUndoItem;
            // The constructor sets the subject to "Underline"; setSubject below replaces it with
            // the stored subject.
            UNL_Annot unlAnnot = new UNL_Annot(page, "Underline", addUndoItem.mBBox, addUndoItem.mColor);
            int rectCount = addUndoItem.mRectCount;
            ArrayList rectFs = new ArrayList();
            for (int i = 0; i < rectCount; i++) {
                rectFs.add(addUndoItem.getRectFByIndex(i));
            }
            unlAnnot.mRectCount = rectCount;
            unlAnnot.setNM(undoItem.mNM);
            // setRectFs copies each rect and sets mRectCount to the list size, which equals
            // rectCount.
            unlAnnot.setRectFs(rectFs);
            unlAnnot.setQuadPoints(addUndoItem.getQuadPoints());
            unlAnnot.setAuthor(addUndoItem.mAuthor);
            unlAnnot.setContents(addUndoItem.mContents);
            unlAnnot.setModifiedDate(addUndoItem.mModifiedDate);
            unlAnnot.setOpacity(addUndoItem.mOpacity);
            unlAnnot.setSubject(addUndoItem.mSubject);
            page.addAnnot(unlAnnot);
            AppHub.getInstance().getReaderManager().getDocViewer().getDocument().setModified(true);
            PageView pageView = AppHub.getInstance().getReaderManager().getDocViewer().getPageView(undoItem.mPageIndex);
            if (pageView != null) {
                RectF rectF = unlAnnot.getBBox().toRectF();
                // The bbox is in PDF space and has to be converted before it can bound the redraw
                // in view pixels.
                pageView.convertPdfRectToPageViewRect(rectF);
                pageView.refresh(RectConverter.toRect(rectF), true, false, null);
            }
        }
        page.release();
    }

}
