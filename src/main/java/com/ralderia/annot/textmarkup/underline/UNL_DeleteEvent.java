package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * Engine event that deletes an underline described by its undo item.
 */
public class UNL_DeleteEvent extends DM_Event {
    public UNL_DeleteEvent(DM_UndoItem undoItem) {
        super(OP_DELETE);
        mUndoItem = undoItem;
        mNM = undoItem.mNM;
        mPageIndex = undoItem.mPageIndex;
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
