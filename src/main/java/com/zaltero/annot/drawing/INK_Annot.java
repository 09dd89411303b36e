/*
 * Ink annotation that keeps its strokes as a list of point lists beside the colour, rect, page and
 * line width that RM_Annot holds. The constructor stores everything and logs it. clone copies only
 * the outer stroke list. The accessors reach strokes and points by position with plain list
 * lookups and casts.
 */
package com.Zaltero.annot.drawing;

import com.Zaltero.pdfviewer.pdf.RM_Annot;
import com.Zaltero.pdfviewer.pdf.RM_Page;
import com.Zaltero.pdfviewer.pdf.RM_PointF;
import com.Zaltero.pdfviewer.pdf.RM_RectF;
import com.Zaltero.pdfviewer.pdf.RM_Util;

import java.util.ArrayList;

public class INK_Annot extends RM_Annot
{
	public ArrayList mLines = null; // ArrayList of lines, each an ArrayList of RM_PointF
	
	public INK_Annot(RM_Page page, String annotType, RM_RectF annotRect,int color,float lineWidth,ArrayList lines)
	{
		super(page, annotType, annotRect,color);
		mColor = color;
		mRect = annotRect;
		mPage = page;
		mType = annotType;
		mLines = lines;
		mLineWidth = lineWidth;
	    // The logging dereferences rect, page and lines, so none of them may be null.
	    ndkMemberInit();
		
	}
	
	@Override
	public RM_Annot clone()
	{
		// ArrayList.clone copies only the outer list. The clone gets its own stroke list but
		// shares each stroke's point list, the points themselves, the page and the rect.
		INK_Annot annot = new INK_Annot(mPage,mType,mRect,mColor,getLineWidth(),(ArrayList)mLines.clone());
		annot.setAnnotHandler(mAnnotHandler);
		return annot;
	}
	
	public void ndkMemberInit()
	{
		RM_Util.LogOut(0, "init value of Ink", "color = " + mColor);
		RM_Util.LogOut(0, "init value of Ink", "mRect.width = " + mRect.width() + "mRect.height = " + mRect.height());
		RM_Util.LogOut(0, "init value of Ink", "mPage index = " + mPage.getPageIndex());
		RM_Util.LogOut(0, "init value of Ink", "mType = " + mType);
		RM_Util.LogOut(0, "init value of Ink", "mLines.size = " + mLines.size());
		RM_Util.LogOut(0, "init value of Ink", "mLineWidth = " + mLineWidth);
	}

	public ArrayList getLine(int nIndex)
	{
		return (ArrayList)mLines.get(nIndex);
	}
	
	public int getLineCount()
	{
		return mLines.size();
	}
	
	
	public ArrayList getPaths()
	{
		return mLines;
	}
	
	public void setPaths(ArrayList lines)
	{
		mLines = lines;
	}
	

	
	
	public RM_PointF getPoint(int line, int index)
	{
		// getPoint(1, 0) returns the first point of the second stroke. An index out of range
		// throws IndexOutOfBoundsException, and an element of another type throws
		// ClassCastException.
		ArrayList tempLine = (ArrayList)mLines.get(line);
		RM_PointF tempPoint = (RM_PointF)tempLine.get(index);
		return tempPoint;
	}

	public int getPointCount(int nLine)
	{
		
		return  ((ArrayList)mLines.get(nLine)).size();
	}

	public native void ndkFlag();

}
