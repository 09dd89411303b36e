/*
 * Undo entry for a change to an underline's color, opacity or contents. It keeps both the old
 * (undo) and new (redo) values and copies one set into the inherited mColor, mOpacity and
 * mContents before sending a modify event. The matching callback then applies the result.
 */
package com.ralderia.annot.textmarkup.underline;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Document;

class UNL_ModifyUndoItem extends UNL_UndoItem {
    private static final long serialVersionUID = 1;
    public int mUndoColor;
    public int mUndoOpacity;
    public int mRedoColor;
    public int mRedoOpacity;
    public String mUndoContents;
    public String mRedoContents;

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public boolean redo() {
        UNL_ModifyEvent event = new UNL_ModifyEvent(this);
        event.mPageIndex = this.mPageIndex;
        // After a redo, the item's current fields match the redo set until the next undo switches
        // them back.
        this.mColor = this.mRedoColor;
        this.mOpacity = this.mRedoOpacity;
        this.mContents = this.mRedoContents;
        AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "Underline", event, new UnderlineRedoModifyCallback(this));
        return true;
    }

    @Override
    public boolean redoForOOM() {
        UNL_ModifyEvent event = new UNL_ModifyEvent(this);
        // No field switch and no callback on this path, and it returns false.
        AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEventForOOM(2, "Underline", event, null);
        return false;
    }

    @Override
    public boolean undo() {
        UNL_ModifyEvent event = new UNL_ModifyEvent(this);
        event.mUndoItem.mNM = this.mNM;
        event.mPageIndex = this.mPageIndex;
        this.mColor = this.mUndoColor;
        this.mOpacity = this.mUndoOpacity;
        this.mContents = this.mUndoContents;
        AppHub.getInstance().getReaderManager().getDocViewer().getDocument().handleJniEvent(DM_Document.HANDLER_ANNOT, "Underline", event, new UnderlineUndoModifyCallback(this));
        return true;
    }

}
