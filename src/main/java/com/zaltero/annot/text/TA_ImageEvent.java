/*
 * Event under type code 4 that carries an image type and an area, plus an ARGB_8888 bitmap sized
 * to that area.
 */
package com.Zaltero.annot.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.Zaltero.pdfviewer.pdf.RM_Util;

class TA_ImageEvent extends TA_Event {
	public int mImageType;
	public Rect mBmpArea;
	public Bitmap mBitmap;

	public TA_ImageEvent(int type, Rect rect) {
		this.mType = 4;
		this.mImageType = type;
		this.mBmpArea = rect;
		// The rect must have a positive width and height, or createBitmap throws.
		this.mBitmap = Bitmap.createBitmap(mBmpArea.width(),
				mBmpArea.height(), Bitmap.Config.ARGB_8888);
		RM_Util.LogOut(0, "text", Integer.toString(mType));
		RM_Util.LogOut(0, "text", mBitmap.toString());
		RM_Util.LogOut(0, "text", Integer.toString(mImageType));
		RM_Util.LogOut(0, "text", mBmpArea.toString());
	}
}
