/*
 * Link event that carries the page, the annotation and the link type. ndkSetResult fills in a
 * destination page, a point and a URI.
 */
package com.Zaltero.annot.link;

import com.Zaltero.pdfviewer.pdf.RM_Event;

class LA_JumpEvent extends RM_Event
{
	public float mX;
	public float mY;
	public int mDestPage;
	public String mUri;
	public int mPageIndex;
	public int mAnnotIndex;
	public int	mLinkType;

	public LA_JumpEvent(int pageIndex, int annotIndex, int linkType)
	{
		mPageIndex = pageIndex;
		mAnnotIndex = annotIndex;
		mLinkType = linkType;
		// This class's mPageIndex and mAnnotIndex hide the RM_Event fields, so both copies are
		// set.
		super.mPageIndex = pageIndex;
		super.mAnnotIndex = annotIndex;
	}
	
	public void  ndkSetResult(int destPageIndex, float x, float y, String uri)
	{
        // Until this runs, the result fields keep their defaults of 0, 0f and null.
        mDestPage = destPageIndex;
        mX = x;
        mY = y;
        mUri = uri;
	}
	
	public native void ndkFlag();
}
