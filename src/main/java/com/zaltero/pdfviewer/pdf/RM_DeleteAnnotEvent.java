/*
 * Carries a delete-annotation undo item as its event payload.
 */
package com.Zaltero.pdfviewer.pdf;

class RM_DeleteAnnotEvent extends RM_Event
{
	public RM_DeleteAnnotEvent(RM_DeleteAnnotUndoItem item)
	{
		mUndoItem = item;
	}
}
