package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * The engine event that deletes the callout with the item's NM from its page.
 */
class CO_DelAnnotEvent extends DM_Event {

	CO_DelAnnotEvent(CO_UndoItem item) {
		super(OP_DELETE);
		mUndoItem = item;
		mNM = item.mNM;
		mPageIndex = item.mPageIndex;
	}

	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
