/*
 * Event under type code 4 that carries an annotation, its page and annotation indices, the view
 * size and a target area. It also allocates an ARGB_8888 bitmap sized to that area. Every field is
 * logged after construction, so the annotation and view size must be non-null.
 */
package com.Zaltero.annot.drawing;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.Zaltero.pdfviewer.pdf.RM_Annot;
import com.Zaltero.pdfviewer.pdf.RM_Util;

class INK_GetBitmapEvent extends INK_Event
{
	public RM_Annot mAnnot;
	public Point mViewSize;
	public Rect mBmpArea;
	public Bitmap mBitmap;

	public INK_GetBitmapEvent(int nPageIndex, int nAnnotIndex, RM_Annot annot, Point viewSize, Rect bmpRect)
	{
		mType = 4;
		mAnnot = annot;
		mPageIndex = nPageIndex;
		mAnnotIndex = nAnnotIndex;
		mViewSize = viewSize;
		mBmpArea = bmpRect;
		// At 4 bytes per pixel, a 200 by 100 area takes 80,000 bytes. A zero or negative width or
		// height makes createBitmap throw IllegalArgumentException.
		mBitmap = Bitmap.createBitmap(mBmpArea.width(), mBmpArea.height(), Bitmap.Config.ARGB_8888);
		ndkMemberInit();
	}
	
	public void ndkMemberInit()
	{
		RM_Util.LogOut(0, "init value of Ink", "mAnnot = " + mAnnot.toString());
		RM_Util.LogOut(0, "init value of Ink", "mPageIndex = " + mPageIndex);
		RM_Util.LogOut(0, "init value of Ink", "mAnnotIndex = " + mAnnotIndex);
		RM_Util.LogOut(0, "init value of Ink", "mType = " + mType);
		RM_Util.LogOut(0, "init value of Ink", "mViewSize.x = " + mViewSize.x);
		RM_Util.LogOut(0, "init value of Ink", "mBmpArea = " + mBmpArea.width());
		RM_Util.LogOut(0, "init value of Ink", "mBitmap = " + mBitmap.getWidth());
	}
	
	public native void ndkFlag();
}
