/*
 * Undo record for a modified text-markup annotation whose undo and redo do nothing and return
 * false; redoForOOM wraps it in a modify event and sends it with code 2 under HighlightTool.
 */
package com.Zaltero.annot.textmarkup;

import com.Zaltero.pdfviewer.pdf.RM_Context;

class TMA_ModifyUndoItem extends TMA_UndoItem
{
	private static final long serialVersionUID = -5906109778318776434L;

	public TMA_ModifyUndoItem()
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
		TMA_ModifyEvent event = new TMA_ModifyEvent(this);
		rmContext.handleJniEventForOOM(2, "HighlightTool", event, null);
		
		return false;
	}

	@Override
	public String getDescription() 
	{
		return null;
	}
}
