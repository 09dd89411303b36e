/*
 * Text event that wraps a delete undo item under type code 2 and reports that it modifies the
 * document.
 */
package com.Zaltero.annot.text;

import com.Zaltero.pdfviewer.pdf.RM_Util;

class TA_DelAnnotEvent extends TA_Event {

	public TA_DelAnnotEvent(TA_DelUndoItem mUndoItem) {
		this.mType = 2;
		this.mUndoItem = mUndoItem;
		RM_Util.LogOut(0, "text", Integer.toString(mType));
	}

	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
