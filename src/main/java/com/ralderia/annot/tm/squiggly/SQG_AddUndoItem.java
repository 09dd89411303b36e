package com.ralderia.annot.tm.squiggly;

import com.ralderia.annot.textmarkup.underline.UNL_DeleteEvent;
import com.ralderia.app.AppHub;

/**
 * Undo record for an added squiggly: undo deletes it by its mNM, redo adds it again.
 */
class SQG_AddUndoItem extends SQG_UndoItem {
    private static final long serialVersionUID = 1;

    @Override
    public boolean undo() {
        send(new UNL_DeleteEvent(this), new SquigglyRemoveAnnotCallback(this));
        return true;
    }

    @Override
    public boolean redo() {
        send(new SQG_AddEvent(this), new SquigglyUndoCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEventForOOM(2, "Squiggly", new SQG_AddEvent(this), null);
        return false;
    }
}
