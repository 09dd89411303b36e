/*
 * Turns one create, modify or delete of a note into a DM_Event that carries this item, so the
 * engine reads the annotation values from it. send carries out the first change and can record the
 * item for undo; undo and redo go through replay, which sends the mirrored or repeated event.
 * After each successful event, ReplyAnnotHandler.applyToPage updates the page's list from the same
 * item.
 */
package com.ralderia.view.reply;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;
import com.ralderia.doc.model.DM_UndoItem;

/**
 * One change of a comment, sent to the engine as an event. Undo sends the opposite change (a
 * delete for a create, the old values for a modify, a create for a delete), redo the change again.
 */
class ReplyUndoItem extends DM_UndoItem {
    private static final long serialVersionUID = 1L;

    ReplyUndoItem(int opType, int pageIndex) {
        mOpType = opType;
        mPageIndex = pageIndex;
        mType = "Text";
    }

    private static DM_Document document() {
        // Looked up on every call, so the item acts on the document the reader holds at that
        // moment.
        return AppHub.getInstance().getReaderManager().getUtils().getDocument();
    }

    private DM_Event event(int op, boolean old) {
        DM_Event event = new DM_Event(op);
        event.mPageIndex = mPageIndex;
        event.mNM = mNM;
        // The engine takes the values from the item itself; old set to true makes it use the saved
        // old values instead.
        event.mUndoItem = this;
        event.mUseOldValue = old;
        return event;
    }

    /** Carries out the change; once it is done, the page list follows and the callback is told. */
    void send(boolean addUndo, final AnnotResultCallback callback) {
        final DM_Document document = document();
        // Marked modified before the event is sent, whatever its outcome.
        document.setModified(true);
        final DM_Event event = event(mOpType, false);
        document.handleJniEvent(DM_Document.HANDLER_ANNOT, "Text", event, new AnnotResultCallback() {
            @Override
            public void onResult(DM_Event e, boolean success, DM_Page page) {
                if (success) {
                    // Takes the name the engine reports, so a newly created note can be found by
                    // later undo, redo and applyToPage.
                    mNM = e.mNM;
                    ReplyAnnotHandler.applyToPage(page, ReplyUndoItem.this, mOpType, false);
                }
                if (callback != null)
                    callback.onResult(e, success, page);
            }
        });
        // Recorded right after the event is handed over, not from its callback.
        if (addUndo)
            document.addUndoItem(this);
    }

    private boolean replay(int op, boolean old) {
        DM_Document document = document();
        document.setModified(true);
        final boolean[] done = new boolean[1];
        document.handleJniEventForOOM(2, "Text", event(op, old), new AnnotResultCallback() {
            @Override
            public void onResult(DM_Event e, boolean success, DM_Page page) {
                done[0] = success;
                if (success)
                    ReplyAnnotHandler.applyToPage(page, ReplyUndoItem.this, op, old);
            }
        });
        // The result is what the callback stored before handleJniEventForOOM returned; if it has
        // not run by then, this is false.
        return done[0];
    }

    @Override
    public boolean undo() {
        // Undoing a create deletes by mNM, the name send stored once the engine reported it.
        if (mOpType == DM_Event.OP_CREATE)
            return replay(DM_Event.OP_DELETE, false);
        if (mOpType == DM_Event.OP_DELETE)
            return replay(DM_Event.OP_CREATE, false);
        // A modify is undone by modifying back with the old values.
        return replay(DM_Event.OP_MODIFY, true);
    }

    @Override
    public boolean redo() {
        return replay(mOpType, false);
    }

    @Override
    public boolean redoForOOM() {
        return redo();
    }

    @Override
    public String getDescription() {
        return "Comment";
    }
}
