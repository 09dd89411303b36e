/*
 * Undo record for an added text-markup annotation, holding its rectangles as RM_RectF values.
 * setRectFs converts them from RectF, and getRectFByIndex converts one back. Undo and redo do
 * nothing and return false; redoForOOM instead replays the add through the context's out-of-memory
 * path.
 */
package com.Zaltero.annot.textmarkup;

import android.graphics.RectF;

import com.Zaltero.pdfviewer.pdf.RM_Context;
import com.Zaltero.pdfviewer.pdf.RM_RectF;
import com.Zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

class TMA_AddUndoItem extends TMA_UndoItem
{
	private static final long serialVersionUID = 79684155886185580L;

	public TMA_AddUndoItem()
    {
        super();
        
        this.mRectFs = new ArrayList();
        
        // Both log lines run while mRectCount still has its default of 0 and the list is empty.
        RM_Util.LogOut(1, "x", mRectCount+"");
        RM_Util.LogOut(1, "x", mRectFs.toString());
    }
	
	public RectF getRectFByIndex(int index)
	{
		RM_RectF rmRectF = (RM_RectF)this.mRectFs.get(index);
		
		return rmRectF.toRectF();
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
		TMA_AddEvent event = new TMA_AddEvent(this);
		// Hands this item, wrapped as an add event, to the context with code 1 under the tool name
		// HighlightTool.
		rmContext.handleJniEventForOOM(1, "HighlightTool", event, null);
		
		return false;
	}


	@Override
	public String getDescription() 
	{
		return null;
	}
	
	
	/**
	 * Replaces the contents; each element must be a RectF or the cast throws, and mRectCount is
	 * left unchanged.
	 */
	public void setRectFs(ArrayList rmRectFs)
	{
		this.mRectFs.clear();
		
		int rmRectFCount = rmRectFs.size();
		
		for(int i = 0; i < rmRectFCount; i++)
		{
			RM_RectF rmRectF = RM_Util.rectFToRmRectF((RectF)rmRectFs.get(i));
			this.mRectFs.add(rmRectF);
		}
	}
	
	
	public int mRectCount;
	private ArrayList mRectFs;
}
