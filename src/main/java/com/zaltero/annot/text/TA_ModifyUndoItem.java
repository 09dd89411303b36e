/*
 * Undo item for a modified text annotation. Undo and redo return false, and redoForOOM dispatches
 * a TA_ModifyAnnotEvent.
 */
package com.Zaltero.annot.text;

import com.Zaltero.pdfviewer.pdf.RM_Context;
import com.Zaltero.pdfviewer.pdf.RM_Event;
import com.Zaltero.pdfviewer.pdf.RM_Util;

class TA_ModifyUndoItem extends TA_UndoItem {
	public TA_ModifyUndoItem() {
		// This runs before any caller can set mIcon, so it logs the default 0.
		RM_Util.LogOut(0, "text", Integer.toString(mIcon));
	}

	public String getDescription() {
		return null;
	}

	@Override
	public boolean undo(RM_Context context) {
		return false;
	}

	@Override
	public boolean redoForOOM(RM_Context context) {
		RM_Event event;

		event = new TA_ModifyAnnotEvent(this);
		event.mPageIndex = mPageIndex;

		context.handleJniEventForOOM(2, "Text",
				event, null);
		// Returns false after dispatching, where the add and delete items return true.
		return false;
	}

	private static final long serialVersionUID = 1L;

	@Override
	public boolean redo(RM_Context mContext) {
		return false;
	}
}
