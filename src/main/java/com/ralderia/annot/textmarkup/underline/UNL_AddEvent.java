package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Engine event that adds an underline described by its undo item.
 */
public class UNL_AddEvent extends DM_Event {
    public UNL_AddEvent(DM_UndoItem undoItem) {
        super(OP_CREATE);
        mUndoItem = undoItem;
        mNM = undoItem.mNM;
        mPageIndex = undoItem.mPageIndex;
        // The engine writes /QuadPoints from the item's points, four corners per quad.
        if (undoItem instanceof UNL_AddUndoItem) {
            undoItem.mDatas.setValue(DM_Annot.DATA_POINTS, QuadPoint.toPoints(((UNL_AddUndoItem) undoItem).getQuadPoints()));
        }
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
