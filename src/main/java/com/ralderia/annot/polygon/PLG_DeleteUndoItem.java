package com.ralderia.annot.polygon;

/**
 * Undo recreates the deleted polygon from its old values; redo deletes it again by NM.
 */
class PLG_DeleteUndoItem extends PLG_UndoItem {

	private static final long serialVersionUID = -1L;

	public PLG_DeleteUndoItem(PolygonAnnotHandler handler) {
		super(handler);
		// 102 matches the event code that performDelete sends.
		mOpType = 102;
	}

	/**
	 * The polygon comes back with its NM, so that redo and the older items still find it.
	 */
	@Override
	public boolean undo() {
		PLG_Annot annot = new PLG_Annot(null);
		annot.setProperties(this, true);
		annot.setNM(mNM);
		mAnnotHandler.addAnnot(mPageIndex, annot, false, null);
		return true;
	}

	@Override
	public boolean redo() {
		mAnnotHandler.performDelete(this, false, null);
		return true;
	}

	@Override
	public boolean redoForOOM() {
		return false;
	}
}
