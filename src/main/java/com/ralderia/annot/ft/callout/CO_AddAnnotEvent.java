package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.DM_Event;

/**
 * The engine event that adds a callout with the item's values under the item's NM, on its page.
 */
class CO_AddAnnotEvent extends DM_Event {

	CO_AddAnnotEvent(CO_UndoItem item) {
		super(OP_CREATE);
		item.fillDatas();
		mUndoItem = item;
		mNM = item.mNM;
		mPageIndex = item.mPageIndex;
	}

	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
