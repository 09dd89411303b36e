/*
 * Event that wraps an ink add undo item under type code 1.
 */
package com.Zaltero.annot.drawing;

import com.Zaltero.pdfviewer.pdf.RM_Util;

class INK_AddEvent extends INK_Event
{
	public INK_AddEvent(INK_AddUndoItem undoItem)
	{
		mType = 1;
		mUndoItem = undoItem;
		// Logging calls toString on the undo item, so undoItem must be non-null.
		ndkMemberInit();
	}

	public void ndkMemberInit()
	{
		RM_Util.LogOut(0, "init dalue of Ink", "mType = " + mType);
		RM_Util.LogOut(0, "init value of Ink", "mUndoItem = " + mUndoItem.toString());
	}
	
}
