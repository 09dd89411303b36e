/*
 * Event that wraps an ink modify undo item under type code 3.
 */
package com.Zaltero.annot.drawing;

import com.Zaltero.pdfviewer.pdf.RM_Util;

class INK_ModifyEvent extends INK_Event
{
	public INK_ModifyEvent(INK_ModifyUndoItem undoItem)
	{
		mType = 3;
		mUndoItem = undoItem;
		// Logging calls toString on the undo item, so undoItem must be non-null.
		ndkMemberInit();
	}

	public void ndkMemberInit()
	{
		RM_Util.LogOut(0, "init dalue of Ink", "mType = " + mType);
		RM_Util.LogOut(0, "init value of Ink", "mUndoItem = " + mUndoItem.toString());
	}
	
	public native void ndkFlag();
}
