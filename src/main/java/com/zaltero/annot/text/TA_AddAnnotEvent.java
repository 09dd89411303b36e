/*
 * Text event that wraps an add undo item under type code 1 and reports that it modifies the
 * document.
 */
package com.Zaltero.annot.text;

import com.Zaltero.pdfviewer.pdf.RM_Util;

class TA_AddAnnotEvent extends TA_Event {
	public TA_AddAnnotEvent(TA_AddUndoItem mUndoItem) {
		this.mType = 1;
		this.mUndoItem = mUndoItem;
		RM_Util.LogOut(0, "text", Integer.toString(mType));
	}

	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
