package com.ralderia.annot.tm.strikeout;

import com.ralderia.annot.textmarkup.underline.QuadPoint;
import com.ralderia.annot.textmarkup.underline.UNL_AddEvent;
import com.ralderia.doc.model.DM_Annot;

/**
 * Engine event that adds the strikeout its undo record describes, with the record's quads.
 */
class STO_AddEvent extends UNL_AddEvent {
    STO_AddEvent(STO_UndoItem undoItem) {
        super(undoItem);
        if (undoItem instanceof STO_AddUndoItem) {
            undoItem.mDatas.setValue(DM_Annot.DATA_POINTS, QuadPoint.toPoints(((STO_AddUndoItem) undoItem).getQuadPoints()));
        }
    }
}
