package com.ralderia.annot.tm.squiggly;

import com.ralderia.annot.textmarkup.underline.UNL_DeleteEvent;
import com.ralderia.app.AppHub;

/**
 * Undo record for a removed squiggly: undo adds it back with its NM, quads and properties, redo
 * deletes it again.
 */
class SQG_DeleteUndoItem extends SQG_UndoItem {
    private static final long serialVersionUID = 1;

    @Override
    public boolean undo() {
        send(new SQG_AddEvent(this), new SquigglyUndoCallback(this));
        return true;
    }

    @Override
    public boolean redo() {
        send(new UNL_DeleteEvent(this), new SquigglyRemoveAnnotCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEventForOOM(2, "Squiggly", new UNL_DeleteEvent(this), null);
        return false;
    }
}
