/*
 * Event that wraps an ink delete undo item under type code 2.
 */
package com.Zaltero.annot.drawing;

import com.Zaltero.pdfviewer.pdf.RM_Util;

class INK_DeleteEvent extends INK_Event
{
	public INK_DeleteEvent(INK_DeleteUndoItem undoItem)
	{
		mType = 2;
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
