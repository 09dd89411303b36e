/*
 * Base ink undo item that holds its own copy of the stroke lists. Undo and redo return false and
 * the description is null, while subclasses supply redoForOOM.
 */
package com.Zaltero.annot.drawing;

import com.Zaltero.pdfviewer.pdf.RM_Context;
import com.Zaltero.pdfviewer.pdf.RM_PointF;
import com.Zaltero.pdfviewer.pdf.RM_UndoItem;

import java.util.ArrayList;

public abstract class INK_UndoItem extends RM_UndoItem
{
	private static final long serialVersionUID = 1L;
	
	protected ArrayList mLines;

	@Override
	public boolean undo(RM_Context context)
	{
		return false;
	}

	@Override
	public boolean redo(RM_Context context)
	{
		return false;
	}

	public String getDescription()
	{		
		return null;
	}

	public void setLines(ArrayList lines)
	{
		// Each stroke is rebuilt as a new list but shares the RM_PointF objects. For example,
		// strokes of 3 and 5 points give two new lists of sizes 3 and 5.
		mLines = new ArrayList();

		for (int i = 0; i < lines.size(); i++)
		{
			ArrayList lineCopy = new ArrayList();
			ArrayList line = (ArrayList) lines.get(i);
			
			for (int j = 0; j < line.size(); j++)
			{
				lineCopy.add((RM_PointF)line.get(j));
			}
			
			mLines.add(lineCopy);
		}
	}

	public int getLineCount()
	{
		if (mLines != null) {
			return mLines.size();
		}
		
		// -1 means setLines was never called, while an empty input gives 0.
		return -1;
	}

	public RM_PointF getPoint(int line, int index)
	{
		ArrayList tempLine = (ArrayList) mLines.get(line);
		return (RM_PointF)tempLine.get(index);
	}

	public int getPointCount(int nLine)
	{
		return ((ArrayList) mLines.get(nLine)).size();
	}

}
