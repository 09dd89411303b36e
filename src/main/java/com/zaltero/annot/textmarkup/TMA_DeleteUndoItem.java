/*
 * Undo record for a deleted text-markup annotation whose undo and redo do nothing and return
 * false; redoForOOM wraps it in a delete event and sends it with code 2 under HighlightTool.
 */
package com.Zaltero.annot.textmarkup;

import com.Zaltero.pdfviewer.pdf.RM_Context;

class TMA_DeleteUndoItem extends TMA_UndoItem
{
	private static final long serialVersionUID = -1738449594870007033L;

	public TMA_DeleteUndoItem()
	{
		super();
	}
	
	@Override
	public boolean undo(RM_Context rmContext) 
	{
		return false;
	}
	
	@Override
	public boolean redo(RM_Context rmContext) 
	{
		return false;
	}

	@Override
	public boolean redoForOOM(RM_Context rmContext) 
	{
		TMA_DeleteEvent event = new TMA_DeleteEvent(this);
		rmContext.handleJniEventForOOM(2, "HighlightTool", event, null);
		
		return false;
	}


	@Override
	public String getDescription() 
	{
		return null;
	}

}
