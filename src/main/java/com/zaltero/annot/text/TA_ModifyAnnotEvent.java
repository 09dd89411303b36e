/*
 * Text event that wraps a modify undo item under type code 3 and reports that it modifies the
 * document.
 */
package com.Zaltero.annot.text;

import com.Zaltero.pdfviewer.pdf.RM_Util;

class TA_ModifyAnnotEvent extends TA_Event {
	public TA_ModifyAnnotEvent(TA_ModifyUndoItem mUndoItem) {
		this.mType = 3;
		this.mUndoItem = mUndoItem;
		RM_Util.LogOut(0, "text", Integer.toString(mType));
	}

	@Override
	public boolean isModifyDocument() {
		return true;
	}
}
