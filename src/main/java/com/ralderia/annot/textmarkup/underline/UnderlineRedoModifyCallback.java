package com.ralderia.annot.textmarkup.underline;

/**
 * After the redo of a modify: the same as after its undo, since the item already holds the values
 * to show.
 */
class UnderlineRedoModifyCallback extends UnderlineUndoModifyCallback {

    UnderlineRedoModifyCallback(UNL_ModifyUndoItem modifyUndoItem) {
        super(modifyUndoItem);
    }
}
