package com.ralderia.annot.tm.squiggly;

import android.graphics.RectF;

import com.ralderia.annot.textmarkup.underline.QuadPoint;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

/**
 * After the engine adds a squiggly back on undo or redo, puts it on its page from the record,
 * with its NM and quads, and redraws its area.
 */
class SquigglyUndoCallback implements AnnotResultCallback {
    final SQG_UndoItem mItem;

    SquigglyUndoCallback(SQG_UndoItem item) {
        this.mItem = item;
    }

    @Override
    public void onResult(DM_Event event, boolean success, DM_Page page) {
        if (!success || page == null) {
            return;
        }
        SQG_Annot annot = new SQG_Annot(mItem.mBBox, mItem.mColor);
        annot.setProperties(mItem, false);
        annot.setNM(mItem.mNM);
        annot.addPoints(QuadPoint.toPoints(mItem.getQuadPoints()));
        page.addAnnot(annot);
        PageView pageView = AppHub.getInstance().getReaderManager().getDocViewer().getPageView(mItem.mPageIndex);
        if (pageView != null) {
            RectF rect = annot.getBBox().toRectF();
            pageView.convertPdfRectToPageViewRect(rect);
            pageView.refresh(RectConverter.toRect(rect), true, false, null);
        }
    }
}
