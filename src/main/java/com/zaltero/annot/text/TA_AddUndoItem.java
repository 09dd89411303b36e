/*
 * Undo item for an added text annotation. Undo and redo return false, and redoForOOM dispatches a
 * TA_AddAnnotEvent.
 */
package com.Zaltero.annot.text;

import com.Zaltero.pdfviewer.pdf.RM_Context;
import com.Zaltero.pdfviewer.pdf.RM_Event;
import com.Zaltero.pdfviewer.pdf.RM_Util;

class TA_AddUndoItem extends TA_UndoItem {
	public TA_AddUndoItem() {
		// This runs before any caller can set mIcon, so it logs the default 0.
		RM_Util.LogOut(0, "text", Integer.toString(mIcon));
	}

	@Override
	public boolean undo(RM_Context context) {
		return false;
	}

	@Override
	public boolean redoForOOM(RM_Context context) {
		RM_Event event;

		event = new TA_AddAnnotEvent(this);
		event.mPageIndex = mPageIndex;

		// Passes code 1 with "TextTool", whereas the delete and modify items pass code 2 with
		// "Text".
		context.handleJniEventForOOM(1,
				"TextTool", event, null);

		return true;
	}

	public String getDescription() {
		return null;
	}

	private static final long serialVersionUID = 1L;

	@Override
	public boolean redo(RM_Context mContext) {
		return false;
	}

}
