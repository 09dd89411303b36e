package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.DM_Event;

/**
 * Engine event that modifys an underline described by its undo item.
 */
class UNL_ModifyEvent extends DM_Event {
    UNL_ModifyEvent(UNL_UndoItem undoItem) {
        super(OP_MODIFY);
        mUndoItem = undoItem;
        mNM = undoItem.mNM;
        mPageIndex = undoItem.mPageIndex;
    }

    @Override
    public boolean isModifyDocument() {
        return true;
    }
}
