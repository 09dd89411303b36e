/*
 * Undo item for a deleted text annotation. Undo and redo return false, and redoForOOM dispatches a
 * TA_DelAnnotEvent.
 */
package com.Zaltero.annot.text;

import com.Zaltero.pdfviewer.pdf.RM_Context;
import com.Zaltero.pdfviewer.pdf.RM_Event;
import com.Zaltero.pdfviewer.pdf.RM_Util;

class TA_DelUndoItem extends TA_UndoItem {
	public TA_DelUndoItem() {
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

		event = new TA_DelAnnotEvent(this);
		// Copies the recorded page index so the replayed event targets the same page.
		event.mPageIndex = mPageIndex;

		// Passes code 2 with "Text", as the modify item does.
		context.handleJniEventForOOM(2, "Text",
				event, null);

		return true;
	}

	private static final long serialVersionUID = 1L;

	@Override
	public boolean redo(RM_Context mContext) {
		return false;
	}
}
