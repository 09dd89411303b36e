/*
 * Undo item for added ink. redoForOOM builds an INK_AddEvent for this item and passes it to the
 * context.
 */
package com.Zaltero.annot.drawing;

import com.Zaltero.pdfviewer.pdf.RM_Context;
import com.Zaltero.pdfviewer.pdf.RM_Event;

class INK_AddUndoItem extends INK_UndoItem
{
	private static final long serialVersionUID = 1L;

	@Override
	public boolean redoForOOM(RM_Context context)
	{
		RM_Event event;
		
		event = new INK_AddEvent(this);
		// Copies the recorded page index so the replayed event targets the same page.
		event.mPageIndex = mPageIndex;
		
		context.handleJniEventForOOM(1, "InkToolHandler", event, null);
		
		return true;
	}
}
