package com.ralderia.annot.tm.strikeout;

import com.ralderia.doc.model.DM_UndoItem;

/**
 * Base of the strikeout undo records; the engine makes a "StrikeOut" annotation from them.
 */
abstract class STO_UndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1;

    STO_UndoItem() {
        mType = "StrikeOut";
    }
}
