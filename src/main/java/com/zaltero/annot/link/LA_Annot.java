/*
 * Link annotation that adds a link type and a highlight type to RM_Annot. Both are set once in the
 * constructor, and only the link type has a getter.
 */
package com.Zaltero.annot.link;

import com.Zaltero.pdfviewer.pdf.RM_Annot;
import com.Zaltero.pdfviewer.pdf.RM_Page;
import com.Zaltero.pdfviewer.pdf.RM_RectF;

class LA_Annot extends RM_Annot
{
	private int mHighlightType;
	private int mLinkType;
	
	public LA_Annot(RM_Page page, String annotType, RM_RectF annotRect,int color,int linkType,int Highlighttype)
	{
		super(page, annotType, annotRect,color);
		mLinkType = linkType;
		mHighlightType = Highlighttype;
	}
	
	public int getLinkType()
	{
		return mLinkType;
	}
	
	public native void ndkFlag();
	
	
}
