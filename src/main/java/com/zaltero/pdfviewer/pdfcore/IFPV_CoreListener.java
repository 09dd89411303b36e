/*
 * Callbacks handed to FPV_PDFCore.openDocument: cache folder, memory figures and page-rect
 * invalidation.
 */
package com.Zaltero.pdfviewer.pdfcore;

import android.graphics.RectF;

public interface IFPV_CoreListener
{
	public String ndkGetDiskCacheFolder();
	public long ndkGetAvailMemory();
	public long ndkGetThreshholdMemory();
	public long ndkGetRuntimeMemory();
	public void ndkInvalidateRect(int pageIndex, RectF rect);
}
