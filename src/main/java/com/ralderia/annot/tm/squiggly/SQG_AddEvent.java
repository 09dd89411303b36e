package com.ralderia.annot.tm.squiggly;

import com.ralderia.annot.textmarkup.underline.QuadPoint;
import com.ralderia.annot.textmarkup.underline.UNL_AddEvent;
import com.ralderia.doc.model.DM_Annot;

/**
 * Engine event that adds the squiggly its undo record describes, with the record's quads.
 */
class SQG_AddEvent extends UNL_AddEvent {
    SQG_AddEvent(SQG_UndoItem undoItem) {
        super(undoItem);
        undoItem.mDatas.setValue(DM_Annot.DATA_POINTS, QuadPoint.toPoints(undoItem.getQuadPoints()));
    }
}
