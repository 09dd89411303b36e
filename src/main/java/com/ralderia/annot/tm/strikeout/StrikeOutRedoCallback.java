package com.ralderia.annot.tm.strikeout;

/**
 * After a redo of an add, puts the strikeout back from its add record.
 */
class StrikeOutRedoCallback extends StrikeOutUndoCallback {
    StrikeOutRedoCallback(STO_AddUndoItem item, STO_AddUndoItem addItem) {
        super(item, addItem);
    }
}
