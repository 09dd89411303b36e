package com.ralderia.annot.polygon;

import android.graphics.PointF;

import java.util.ArrayList;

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

	@Override
	public boolean undo() {
		ArrayList<PointF> vertices = getOldVertices();
		mAnnotHandler.createAnnot(mPageIndex, mOldBBox, mOldColor.intValue(),
				mOldOpacity.intValue(),
				mOldLineWidth.floatValue(), vertices, false, null);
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
