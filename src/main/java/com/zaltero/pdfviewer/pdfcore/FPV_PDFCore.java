/*
 * Java side of a native PDF engine: every method here is declared native, so its body lives in a
 * native library, and calling one before a matching library is loaded throws UnsatisfiedLinkError.
 * openDocument receives an IFPV_CoreListener that the native side can call back. Most calls return
 * an int and also take mutable objects such as StringBuffer, PointF, Matrix or ArrayList, through
 * which results can be handed back.
 */
package com.Zaltero.pdfviewer.pdfcore;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.Zaltero.pdfviewer.pdf.RM_Event;
import com.Zaltero.pdfviewer.pdf.RM_Page;

import java.util.ArrayList;

/** This is a encapsulation of native JNI functions. 
 *  
 */
public class FPV_PDFCore
{
	public final static int PATCH_SIZE = 512;
	/**
	 * The DRAWPAGE values are distinct single bits (1, 2, 4, 8), so several can be OR-ed into one
	 * int; for example, DRAWPAGE_DRAWING | DRAWPAGE_PATCH gives 5.
	 */
	public final static int DRAWPAGE_DRAWING = 0x1;
	public final static int DRAWPAGE_BACKIMAGE = 0x2;
	public final static int DRAWPAGE_PATCH = 0x4;
	public final static int DRAWPAGE_THUMBNAIL = 0x8;
	public native int openDocument(String path, String password, IFPV_CoreListener listener);
	public native int closeDocument();
	public native int saveDocument(String path);
	public native int getPageCount();
	public native int getContentText(int pageIndex,StringBuffer text);
	public native int getOutlineInfo(FPV_Structs.OutlineItem item);
	public native int getDocumentInfo(ArrayList info);
	public native int getPermissions();
	public native int loadPage(int pageIndex, RM_Page pInfo);
	public native int getPageSize(int pageIndex, PointF size, PointF ptLT, Matrix doc2viewMatrix);
	public native int getReflowPageSize(int pageIndex, int width, int fontSize, PointF size, PointF ptLT, Matrix doc2viewMatrix);
	public native int drawPage(int pageIndex, Bitmap bmp, Rect viewRect, Point offset, int targetDPI, int flags);
	public native int drawReflowPage(int pageIndex, int width, int fontSize, Bitmap bmp, Rect viewRect, Point offset, int sourceDPI);
	public native void removeNotNeededCaches(int pageIndex);
	public native void removeDirtyCaches(int pageIndex, RectF rect);
	public native int searchPage(int pageIndex, String text, ArrayList matchesInfo);
	public native int setCurrentAnnot(int pageIndex, int annotIndex);
	public native int handleJniEvent(int eventCategory, String param, RM_Event event);
	public native int oomTest();
}
