/*
 * Undo entry for a polygon edit. undo replays the stored old values through performModify and redo
 * replays the new ones, both with refresh true and addUndo false. redoForOOM returns false.
 */
package com.ralderia.annot.polygon;

class PLG_ModifyUndoItem extends PLG_UndoItem {

	private static final long serialVersionUID = -1L;

	public PLG_ModifyUndoItem(PolygonAnnotHandler handler) {
		super(handler);
		mOpType = 103;
	}

	@Override
	public boolean undo() {
		mAnnotHandler.performModify(this, true, true, false, null);
		return true;
	}

	@Override
	public boolean redo() {
		mAnnotHandler.performModify(this, false, true, false, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		return false;
	}
}
