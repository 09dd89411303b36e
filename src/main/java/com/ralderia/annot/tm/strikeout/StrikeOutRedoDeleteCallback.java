package com.ralderia.annot.tm.strikeout;

/**
 * After a redo of a delete, removes the strikeout named by the record from its page.
 */
class StrikeOutRedoDeleteCallback extends StrikeOutRemoveAnnotCallback {
    StrikeOutRedoDeleteCallback(STO_DeleteUndoItem item) {
        super(item);
    }
}
