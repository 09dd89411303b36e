/*
 * Event under type code 5 that carries an annotation, a target area and the view size, plus an
 * ARGB_8888 bitmap sized to the area.
 */
package com.Zaltero.annot.text;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.Zaltero.pdfviewer.pdf.RM_Annot;
import com.Zaltero.pdfviewer.pdf.RM_Util;

class TA_IconBitmapEvent extends TA_Event {
	public RM_Annot mAnnot;
	public Rect mBmpArea;
	public Bitmap mBitmap;
	public Point mViewSize;

	public TA_IconBitmapEvent(RM_Annot annot, Rect rect, Point viewSize) {
		this.mType = 5;
		this.mAnnot = annot;
		this.mBmpArea = rect;
		this.mViewSize = viewSize;
		// createBitmap throws IllegalArgumentException for a zero width or height. A 32 by 32 area
		// needs 4,096 bytes.
		this.mBitmap = Bitmap.createBitmap(rect.width(), rect.height(),
				Bitmap.Config.ARGB_8888);
		RM_Util.LogOut(0, "text", Integer.toString(mType));
		// These calls use toString, so annot and viewSize must be non-null.
		RM_Util.LogOut(0, "text", mAnnot.toString());
		RM_Util.LogOut(0, "text", mBmpArea.toString());
		RM_Util.LogOut(0, "text", mViewSize.toString());
		RM_Util.LogOut(0, "text", mBitmap.toString());
	}
}
