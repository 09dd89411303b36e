package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event that adds an underline described by its undo item.
 */
class UNL_AddEvent extends DM_Event {
    UNL_AddEvent(UNL_UndoItem undoItem) {
        super(OP_CREATE);
        mUndoItem = undoItem;
        mNM = undoItem.mNM;
        mPageIndex = undoItem.mPageIndex;
        // The engine writes /QuadPoints from the item's points, four corners per quad.
        if (undoItem instanceof UNL_AddUndoItem) {
            java.util.ArrayList<android.graphics.PointF> points = new java.util.ArrayList<android.graphics.PointF>();
            for (QuadPoint quadPoint : ((UNL_AddUndoItem) undoItem).getQuadPoints()) {
                points.add(quadPoint.pt1);
                points.add(quadPoint.pt2);
                points.add(quadPoint.pt3);
                points.add(quadPoint.pt4);
            }
            undoItem.mDatas.setValue(com.ralderia.doc.model.DM_Annot.DATA_POINTS, points);
        }
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
