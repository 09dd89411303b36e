package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event that deletes an underline described by its undo item.
 */
class UNL_DeleteEvent extends DM_Event {
    UNL_DeleteEvent(UNL_UndoItem undoItem) {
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
