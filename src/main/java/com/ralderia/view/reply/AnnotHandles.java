/*
 * Draws the selection box and eight circular handles around an annotation on a page view,
 * hit-tests the handles, and turns a drag into a transform. Sizes are scaled to pixels once at
 * class load and shared by all callers, together with two static paints. The aState value picks
 * the drag mode: 1 resizes by the handle numbered hState, in getHandlePoints order, and 0 moves
 * the whole box. During a drag, callers map bounds with getTransformMatrix, get the shift that
 * keeps the handles inside the page from getHandleClampOffset, and apply that shift with
 * moveByHandle.
 */
package com.ralderia.view.reply;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.doc.PageView;
import com.ralderia.doc.model.DM_Annot;

public class AnnotHandles 
{
	private static float strokeWidth = 1;
	private static float handleStrokeWidth = 2;
	private static float handleRadius = 5;
	private static float hitPadding = 20;
	private static Paint boxPaint = new Paint();
	private static Paint handlePaint = new Paint();
	static {
		// Each base size is multiplied by toPixels(1). If that returns 2, for example, the radius
		// becomes 10 and hitPadding becomes 40.
		float scale = AppHub.getInstance().getUtils().toPixels(1);
		strokeWidth *= scale;
		handleStrokeWidth *= scale;
		handleRadius *= scale;
		hitPadding *= scale;
		boxPaint.setPathEffect(AnnotSettings.getPathEffect());
		boxPaint.setStyle(Paint.Style.STROKE);
		boxPaint.setAntiAlias(true);
		boxPaint.setStrokeWidth(strokeWidth);
		handlePaint.setStrokeWidth(handleStrokeWidth);
	}
	/**
	 * How far a handle reaches from its centre: the radius plus the full stroke width. The box
	 * keeps this margin from the page edges.
	 */
	public static float getHandleExtent()
	{
		return handleStrokeWidth + handleRadius;
	}
	
	/**
	 * handleType must be 0 to 7, because pts is indexed with it straight away. Eight floats ahead
	 * or behind is four handles round, so handle 2 (top-right) is fixed at handle 6 (bottom-left).
	 */
	private static Matrix computeResizeMatrix(RectF r, int handleType, float dx, float dy)
	{
		float fx = 0, fy = 0;
		Matrix m = new Matrix();
		float[] pts = getHandlePoints(r);
		float x = pts[handleType * 2];
		float y = pts[handleType * 2 + 1];
		if (handleType < 4 && handleType >= 0)
		{
			// the fixed point is the opposite handle
			fx = pts[handleType * 2 + 8];
			fy = pts[handleType * 2 + 9];
		}
		else if(handleType >= 4)
		{
			fx = pts[handleType * 2 - 8];
			fy = pts[handleType * 2 - 7];
		}
		/*
		 * Scaling around the fixed point (fx, fy) moves the handle (x0, y0) to
		 * x = fx + kx(x0 - fx), y = fy + ky(y0 - fy).
		 * With x = x0 + dx, y = y0 + dy this gives
		 * kx = (x0 + dx - fx) / (x0 - fx);
		 * ky = (y0 + dy - fy) / (y0 - fy);
		 */
		float kx = (x + dx - fx) / (x - fx);
		// For side handles one difference is zero, because handles 1 and 5 share midX. That is why
		// cases 1/5 and 3/7 fix the scale at 1 on that axis. Example: box 0..100 wide, handle 3
		// dragged with dx 10, fixed at x 0: kx = 110/100 = 1.1.
		float ky = (y + dy - fy) / (y - fy);
		switch(handleType)
		{
		case 0:case 2:case 4:case 6:
			m.postScale(kx, ky, fx, fy);
			break;
		case 1:case 5:
			m.postScale(1, ky, fx, fy);
			break;
		case 3:case 7:
			m.postScale(kx, 1, fx, fy);
			break;
		}
		return m;
	}
	public static Matrix getTransformMatrix(RectF r, int aState, int hState, 
			float dx, float dy)
	{
		Matrix m = new Matrix();
		switch(aState)
		{
		case 1:
			m = computeResizeMatrix(r, hState, dx, dy);
			break;
		// Any state other than 1, including 0, is a plain translation by the drag delta.
		default:
			m.preTranslate(dx, dy);
			break;
		}
		return m;
	}
	/**
	 * Returns the shift that brings the whole box back to at least the handle extent inside the
	 * page. Example: with extent 14 and left 5, off.x is 9. A right or bottom overshoot overwrites
	 * a left or top one, so a box wider than the margin ends up aligned to the right margin.
	 */
	private static PointF clampOffset(PageView pv, RectF r)
	{
		PointF off = new PointF();
		float he = getHandleExtent();
		
		float cmp = he;
		if(r.left < cmp)off.x = cmp - r.left;
		if(r.top < cmp)off.y = cmp - r.top;
		
		cmp = pv.getPageWidth() - he;
		if(r.right > cmp)off.x = cmp - r.right;
		
		cmp = pv.getPageHeight() - he;
		if(r.bottom > cmp)off.y = cmp - r.bottom;
		return off;
	}
	/**
	 * Only the coordinates the given handle moves are checked, so the shift touches only those
	 * edges. Handle 3, for example, checks just the right edge against page width minus the
	 * extent.
	 */
	private static PointF clampOffsetForHandle(PageView pv, RectF r, int handleType)
	{
		PointF off = new PointF();
		float he = getHandleExtent();
		switch(handleType)
		{
		case 0:
			if(r.left < he)off.x = he - r.left;
			if(r.top < he)off.y = he - r.top;
			break;
		case 1:
			if(r.top < he)off.y = he - r.top;
			break;
		case 2:
			if(r.right > pv.getPageWidth() - he)off.x = pv.getPageWidth() - r.right - he;
			if(r.top < he)off.y = he - r.top;
			break;
		case 3:
			if(r.right > pv.getPageWidth() - he)off.x = pv.getPageWidth() - r.right - he;
			break;
		case 4:
			if(r.right > pv.getPageWidth() - he)off.x = pv.getPageWidth() - r.right - he;
			if(r.bottom > pv.getPageHeight() - he)off.y = pv.getPageHeight() - r.bottom - he;
			break;
		case 5:
			if(r.bottom > pv.getPageHeight() - he)off.y = pv.getPageHeight() - r.bottom - he;
			break;
		case 6:
			if(r.left < he)off.x = he - r.left;
			if(r.bottom > pv.getPageHeight() - he)off.y = pv.getPageHeight() - r.bottom - he;
			break;
		case 7:
			if(r.left < he)off.x = he - r.left;
			break;
		}
		return off;
	}
	public static PointF getHandleClampOffset(PageView pv, RectF r, int aState, int hState)
	{
		PointF off;
		switch(aState)
		{
		case 0:
			off = clampOffset(pv, r);
			break;
		case 1:
			off = clampOffsetForHandle(pv, r, hState);
			break;
		// Modes other than 0 and 1 get a zero offset.
		default:
			off = new PointF();
			break;
		}
		return off;
	}
	/**
	 * Converts bbox in place from PDF to page-view coordinates and returns the same object. Each
	 * side grows by half the converted line width plus the extra inset: a width of 4 and an inset
	 * of 2 add 4 per side.
	 */
	public static RectF inflateForLineWidth(PageView pv, RectF bbox, float lineWidth)
	{
		pv.convertPdfRectToPageViewRect(bbox);
		float w = pv.convertPdfSizeToPageViewSize(lineWidth);
		bbox.inset(-w / 2 - AnnotSettings.getExtraInset(), -w / 2 - AnnotSettings.getExtraInset());
		return bbox;
	}
	public static RectF getAnnotBounds(PageView pv, DM_Annot annot)
	{
		RectF bounds = annot.getBBox().toRectF();
		return inflateForLineWidth(pv, bounds, annot.getLineWidth());
	}
	public static RectF getTransformedAnnotBounds(PageView pv, DM_Annot annot, int aState, int hState, float dx, float dy)
	{
		RectF r = annot.getBBox().toRectF();
		pv.convertPdfRectToPageViewRect(r);
		// The drag transform is applied after conversion and before the stroke inset, so a resize
		// scales the box but not the margin added for the line width.
		getTransformMatrix(r, aState, hState, dx, dy).mapRect(r);
		float w = pv.convertPdfSizeToPageViewSize(annot.getLineWidth());
		r.inset(-w / 2 - AnnotSettings.getExtraInset(), -w / 2 - AnnotSettings.getExtraInset());
		return r;
	}
	public static void drawBox(Canvas canvas, RectF r, int color, int alpha)
	{
		boxPaint.setColor(color);
		boxPaint.setAlpha(alpha);
		canvas.drawRect(r, boxPaint);
	}
	/**
	 * Applies a clamp offset. Mode 0 shifts the whole box, mode 1 moves only the edges of the
	 * dragged handle, and other modes leave r unchanged.
	 */
	public static void moveByHandle(RectF r, int aState, int hState, PointF off)
	{
		switch(aState)
		{
		case 0:
			r.offset(off.x, off.y);
			break;
		case 1:
			moveEdge(r, hState, off);
			break;
		}
	}
	public static void moveEdge(RectF r, int hState, PointF off)
	{
		switch(hState)
		{
		case 0:
			r.left += off.x;
			r.top += off.y;
			break;
		case 1:
			r.top += off.y;
			break;
		case 2:
			r.right += off.x;
			r.top += off.y;
			break;
		case 3:
			r.right += off.x;
			break;
		case 4:
			r.right += off.x;
			r.bottom += off.y;
			break;
		case 5:
			r.bottom += off.y;
			break;
		case 6:
			r.left += off.x;
			r.bottom += off.y;
			break;
		case 7:
			r.left += off.x;
			break;
		}
	}
	
	// eight handles, clockwise from the top-left corner
	public static float[] getHandlePoints(RectF r)
	{
		// Returns x,y pairs, so handle i sits at pts[2i], pts[2i+1] and handle i+4 is its
		// opposite. Index 0 is top-left, 4 is bottom-right and 7 is left-middle.
		float left = r.left, top = r.top, right = r.right, bottom = r.bottom;
		float midX = (left + right) / 2;
		float midY = (top + bottom) / 2;
		float[] pts = new float[] {
				left, top,
				midX, top,
				right, top,
				right, midY,
				right, bottom,
				midX, bottom,
				left, bottom,
				left, midY
		};
		return pts;
	}
	
	public static void drawHandles(Canvas canvas, RectF r, int color, int alpha)
	{
		float[] pts = getHandlePoints(r);
		for(int i = 0; i < pts.length; i += 2)
		{
			// Each handle is drawn twice, first as an opaque white fill and then as an outline in
			// the given colour and alpha. The shared paint is reset on each pass because the two
			// draws need different settings.
			handlePaint.setColor(Color.WHITE);
			handlePaint.setAlpha(0xff);
			handlePaint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(pts[i], pts[i + 1], handleRadius, handlePaint);
			handlePaint.setColor(color);
			handlePaint.setAlpha(alpha);
			handlePaint.setStyle(Paint.Style.STROKE);
			canvas.drawCircle(pts[i], pts[i + 1], handleRadius, handlePaint);
		}
	}
	public static int hitTestHandle(RectF r, PointF pt)
	{
		float[] pts = getHandlePoints(r);
		RectF hit = new RectF();
		for(int i = 0; i < pts.length / 2; i++)
		{
			// Each handle gets a square of side 2*hitPadding centred on it. The first square
			// containing the point in index order wins, so where squares overlap on a small box
			// the lower index is returned. A miss gives -1.
			hit.set(pts[i * 2], pts[i * 2 + 1], pts[i * 2], pts[i * 2 + 1]);
			hit.inset(-hitPadding, -hitPadding);
			if(hit.contains(pt.x, pt.y))
			{
				return i;
			}
		}
		return -1;
	}
	public static void inflateByHandleExtent(RectF hitRf)
	{
		// Grows the rect in place on all four sides.
		hitRf.inset(-getHandleExtent(), -getHandleExtent());
	}
	public static void drawBoxWithHandles(Canvas canvas, RectF r, int color, int alpha)
	{
		drawBox(canvas, r, color, alpha);
		drawHandles(canvas, r, color, alpha);
	}
}
