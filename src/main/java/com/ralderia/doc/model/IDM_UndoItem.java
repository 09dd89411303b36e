package com.ralderia.doc.model;

import java.io.Serializable;

/**
 * One entry of a document's undo history. undo and redo return whether they did their work;
 * redoForOOM replays the change while a document is rebuilt after running out of memory.
 */
public interface IDM_UndoItem extends Serializable {
	boolean undo();

	boolean redo();

	boolean redoForOOM();

	String getDescription();
}
