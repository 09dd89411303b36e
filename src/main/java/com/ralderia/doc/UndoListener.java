package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;
import com.ralderia.doc.model.IDM_UndoItem;

/**
 * One callback per undo event: reset, add, clear, remove, redo, commit, start and finish.
 */
public interface UndoListener {
    void onUndoReset(DM_Document doc);
    void onUndoAdded(DM_Document doc, IDM_UndoItem undoItem);
    void onUndoCleared(DM_Document doc);
    void onUndoRemoved(DM_Document doc, IDM_UndoItem undoItem);
    void onUndoRedone(DM_Document doc, IDM_UndoItem undoItem);
    void onUndoCommitted(DM_Document doc, IDM_UndoItem undoItem);
    void onUndoStarted(DM_Document doc, IDM_UndoItem undoItem);
    void onUndoFinished(DM_Document doc, IDM_UndoItem undoItem);

    /**
     * A save starts a new undo baseline and a close drops the history: DocumentManager's names
     * for reset and clear.
     */
    default void onDocumentSaved(DM_Document doc) {
        onUndoReset(doc);
    }

    default void onDocumentClosed(DM_Document doc) {
        onUndoCleared(doc);
    }
}
