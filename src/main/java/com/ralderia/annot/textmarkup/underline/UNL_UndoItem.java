package com.ralderia.annot.textmarkup.underline;

import com.ralderia.doc.model.DM_UndoItem;

/**
 * Base of the underline undo entries; they all name the "Underline" type.
 */
abstract class UNL_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1;

    UNL_UndoItem() {
        mType = "Underline";
    }
}
