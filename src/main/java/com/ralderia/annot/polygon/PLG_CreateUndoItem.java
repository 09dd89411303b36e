package com.ralderia.annot.polygon;

/**
 * Undo deletes the added polygon by NM; redo adds it again with the same NM and values.
 */
class PLG_CreateUndoItem extends PLG_UndoItem {

	private static final long serialVersionUID = -1L;

	public PLG_CreateUndoItem(PolygonAnnotHandler handler) {
		super(handler);
		// 101 matches the event code that addAnnot sends.
		mOpType = 101;
	}

	@Override
	public boolean undo() {
		mAnnotHandler.performDelete(this, false, null);
		return true;
	}

	@Override
	public boolean redo() {
		PLG_Annot annot = new PLG_Annot(null);
		annot.setProperties(this, false);
		annot.setNM(mNM);
		annot.setCreationDate(mCreationDate);
		mAnnotHandler.addAnnot(mPageIndex, annot, false, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		return false;
	}
}
