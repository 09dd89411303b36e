package com.ralderia.annot.formfiller;

import com.ralderia.doc.model.DM_Form;

/**
 * Replays a field change of the undo item: a set-value event carrying the item, whose mDatas hold
 * the old and new values.
 */
class FF_ModifyEvent extends FF_Event {
	FF_ModifyEvent(FF_UndoItem undoItem, int fieldType) {
		mType = DM_Form.SET_VALUE;
		mUndoItem = undoItem;
		mPageIndex = undoItem.mPageIndex;
		mNM = undoItem.mNM;
	}
}
