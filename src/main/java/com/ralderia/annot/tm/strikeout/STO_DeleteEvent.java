package com.ralderia.annot.tm.strikeout;

import com.ralderia.annot.textmarkup.underline.UNL_DeleteEvent;

/**
 * Engine event that deletes the strikeout named by its undo record.
 */
class STO_DeleteEvent extends UNL_DeleteEvent {
    STO_DeleteEvent(STO_UndoItem undoItem) {
        super(undoItem);
    }
}
