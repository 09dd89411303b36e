/*
 * Geometry helpers for drawing and editing annotations: hit testing of callout handles and legs,
 * resize matrices built from an eight-handle layout, dash patterns, arrow heads, cloud borders and
 * snapping of callout endpoints to a box. getHandlePoints fixes the handle order that
 * hitTestHandle, createResizeMatrix and clampRectToPage all index by, so the three must agree on
 * it. computeArrowWings writes its result into the shared static arrowWing1 and arrowWing2, which
 * createArrowPath reads right after calling it. createCloudPath works in PDF space and leaves it
 * to appendArcToPath to convert every Bézier point to page-view coordinates as it is appended.
 */
package com.ralderia.annot.ft.geometry;

import android.annotation.SuppressLint;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.ralderia.annot.ft.callout.CO_Annot;
import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.PageView;

import java.util.ArrayList;
import java.util.List;

public class AnnotGeometry {
	/**
	 * Output of computeArrowWings: each call overwrites both wing points, so read them before the
	 * next call.
	 */
	public static final PointF arrowWing1 = new PointF();
    public static final PointF arrowWing2 = new PointF();
	
	public static double vectorLength(PointF p)
	{
		return Math.sqrt((p.x * p.x + p.y * p.y));
	}
	/**
	 * Unsigned angle in [0, π] between p and the x axis; callers that need a full turn flip its
	 * sign when p.y is negative, as createCloudPath does.
	 */
	public static double angleFromXAxis(PointF p)
	{
		PointF xAxis = new PointF(1,0);
		return angleBetween(p,xAxis);
	}
	public static double angleBetween(PointF p, PointF q)
	{
		return Math.acos(cosAngleBetween(p, q));
	}
	/**
	 * The clamps keep rounding from pushing the ratio just past ±1, where Math.acos in
	 * angleBetween would return NaN. A zero-length vector gives NaN here, and the clamps let NaN
	 * through because comparisons with NaN are false.
	 */
	public static double cosAngleBetween(PointF p, PointF q)
	{
		double angle = dotProduct(p, q) / (vectorLength(p) * vectorLength(q));
		if (angle > 1.0) angle = 1.0;
		if (angle < -1.0) angle = -1.0;
		return angle;
	}
	public static double dotProduct(PointF p, PointF q)
	{
		return p.x * q.x + p.y * q.y;
	}
	public static float distance(float init_x, float init_y, float final_x, float final_y) {
    	return (float) Math.sqrt(((init_x - final_x) * (init_x - final_x))
    			+ ((init_y - final_y) * (init_y - final_y)));
    }
	/**
	 * Maps a length through the page transform by converting a dist-by-dist square and taking its
	 * width, e.g. with a transform that doubles sizes 10 becomes 20; abs keeps it positive.
	 */
	public static float scaleToPage(DocumentView docViewer, int pageIndex, float dist) {
		RectF r = new RectF(0,0,dist,dist);
		docViewer.toPageViewRect(pageIndex, r);
		return Math.abs(r.width());
	}	
	/**
	 * Converts zoom through the app utility's toPixels, so the result is in device pixels.
	 */
	public static int getZoomScale(int zoom) {
		return AppHub.getInstance().getUtils().toPixels(zoom);
	}
    /**
     * Returns 0 to 7 for the handle at that index of getHandlePoints, 8 for the starting point, 9
     * for the knee, 11 for a point near either leg, else -1. annot must be a CO_Annot or the casts
     * throw. Handles are tested first in index order and the first match wins, so a handle
     * overlapping the starting point takes precedence.
     */
    public static int hitTestHandle(DocumentView docViewer, int pageIndex, DM_Annot annot, float pdfX, float pdfY)
    {
    	PageView pageView = docViewer.getPageView(pageIndex);
    	
		RectF selectionRect = ((CO_Annot) annot).getTextBBox().toRectF();
		docViewer.toPageViewRect(pageIndex, selectionRect);
		float pts[] = getHandlePoints(new RectF(selectionRect));

		RectF r = new RectF();
		// Each handle's hot zone is a square reaching 10 scaled units to every side of the handle
		// point.
		for (int i = 0; i < pts.length / 2; i++) {
			r.set(pts[2 * i], pts[2 * i + 1], pts[2 * i], pts[2 * i + 1]);
			r.inset(-scaleToPage(docViewer, pageIndex, 10),
					-scaleToPage(docViewer, pageIndex, 10));
			if (r.contains(pdfX, pdfY))
				return i;
		}

		PointF a = new PointF(((CO_Annot) annot).getStartingPt().x, ((CO_Annot) annot).getStartingPt().y);
		PointF c = new PointF(((CO_Annot) annot).getKneePt().x, ((CO_Annot) annot).getKneePt().y);
		PointF b = new PointF(((CO_Annot) annot).getEndingPt().x, ((CO_Annot) annot).getEndingPt().y);

		pageView.toPageViewPoint(a);
		pageView.toPageViewPoint(c);
		pageView.toPageViewPoint(b);

		// The ending point b has no hot zone of its own; it is reachable only through the segment
		// test on the c–b leg.
		float POINT_HOTZONE = scaleToPage(docViewer, pageIndex, 10);

		RectF rectA = new RectF(a.x, a.y, a.x, a.y);
		RectF rectC = new RectF(c.x, c.y, c.x, c.y);

		rectA.inset(-POINT_HOTZONE,	-POINT_HOTZONE);
		rectC.inset(-POINT_HOTZONE,	-POINT_HOTZONE);
		// The padded bounding box of the three points is a cheap rejection before the per-segment
		// distance tests.
		RectF legRect = boundingRectOfPoints(a.x, a.y, c.x, c.y, b.x, b.y);
		legRect.inset(-POINT_HOTZONE, -POINT_HOTZONE);

		if (rectA.contains(pdfX, pdfY)) {
			// 第一个端点
			return 8;
		} else if (rectC.contains(pdfX, pdfY)) {
			// 中间的点
			return 9;
		} else if (legRect.contains(
				pdfX, pdfY)
				&& (isNearSegments(pdfX, pdfY, a.x, a.y, c.x, c.y) || isNearSegments(
						pdfX, pdfY, c.x, c.y, b.x, b.y))) {
			// 线上
			return 11;
		} else {
			// 其他
			return -1;
		}
    }    
    /**
     * Dash styles 2 to 6 map to on/off interval arrays; any other value returns null. On screen
     * the lengths are device pixels via getZoomScale times 5; in print mode they are the same base
     * numbers scaled through the page transform, e.g. style 3 gives on 4, off 4 in scaled units.
     */
    public static DashPathEffect createDashEffect(DocumentView docViewer, int pageIndex, int dash, boolean printMode) {
		if (!printMode) {
			switch (dash) {
			case 2:
				return new DashPathEffect(new float[] { getZoomScale(2) * 5,
						getZoomScale(2) * 5 }, 0);

			case 3:
				return new DashPathEffect(new float[] { getZoomScale(4) * 5,
						getZoomScale(4) * 5 }, 0);

			// Four intervals alternate on, off, on, off, giving a long dash and a short dash per
			// period.
			case 4:
				return new DashPathEffect(new float[] { getZoomScale(4) * 5,
						getZoomScale(3) * 5, getZoomScale(2) * 5,
						getZoomScale(3) * 5 }, 0);

			case 5:
				return new DashPathEffect(new float[] { getZoomScale(4) * 5,
						getZoomScale(3) * 5, getZoomScale(16) * 5,
						getZoomScale(3) * 5 }, 0);

			case 6:
				return new DashPathEffect(new float[] { getZoomScale(8) * 5,
						getZoomScale(4) * 5, getZoomScale(4) * 5,
						getZoomScale(4) * 5 }, 0);
			default:
				return null;
			}			
		} else {
			switch (dash) {
			case 2:
				return new DashPathEffect(new float[] {
						scaleToPage(docViewer, pageIndex, 2),
						scaleToPage(docViewer, pageIndex, 2) }, 0);

			case 3:
				return new DashPathEffect(new float[] {
						scaleToPage(docViewer, pageIndex, 4),
						scaleToPage(docViewer, pageIndex, 4) }, 0);
			case 4:
				return new DashPathEffect(new float[] {
						scaleToPage(docViewer, pageIndex, 4),
						scaleToPage(docViewer, pageIndex, 3),
						scaleToPage(docViewer, pageIndex, 2),
						scaleToPage(docViewer, pageIndex, 3) }, 0);
			case 5:
				return new DashPathEffect(new float[] {
						scaleToPage(docViewer, pageIndex, 4),
						scaleToPage(docViewer, pageIndex, 3),
						scaleToPage(docViewer, pageIndex, 16),
						scaleToPage(docViewer, pageIndex, 3) }, 0);
			case 6:
				return new DashPathEffect(new float[] {
						scaleToPage(docViewer, pageIndex, 8),
						scaleToPage(docViewer, pageIndex, 4),
						scaleToPage(docViewer, pageIndex, 4),
						scaleToPage(docViewer, pageIndex, 4) }, 0);
			default:
				return null;
			}
		}


	}	
	/**
	 * idx is a handle index from getHandlePoints; the anchor is the opposite handle, four entries
	 * away. Example: rect (0,0,100,50), idx 4 at (100,50) anchored at idx 0 (0,0), drag dx 20, dy
	 * 10: sx = 120/100 = 1.2, sy = 60/50 = 1.2. Indices above 7 return the identity matrix.
	 */
	public static Matrix createResizeMatrix(int idx, RectF oldRect, float dx, float dy) {
		Matrix m = new Matrix();

		if (idx > 7)
			return m;

		float ptList[] = AnnotGeometry.getHandlePoints(oldRect);

		float x0 = ptList[2 * idx];
		float y0 = ptList[2 * idx + 1];
		float x = 0.0f;
		float y = 0.0f;

		// Handles 0 to 3 take handles 4 to 7 as anchors and the other way round, hence the offsets
		// of plus or minus 8 floats (four points of two coordinates).
		if ((idx < 4) && (idx >= 0)) {
			// get fixed anchor point
			x = ptList[2 * idx + 8];
			y = ptList[2 * idx + 9];
		} else if (idx >= 4) {
			x = ptList[2 * idx - 8];
			y = ptList[2 * idx - 7];
		}

		float sx = (x0 + dx - x) / (x0 - x);
		float sy = (y0 + dy - y) / (y0 - y);

		// Corner handles scale both axes, side-midpoint handles 3 and 7 only x, and 1 and 5 only
		// y, so the unused factor is ignored.
		switch (idx) {
		case 0:
		case 2:
		case 4:
		case 6:
			m.postScale(sx, sy, x, y);
			break;
		case 3:
		case 7:
			m.postScale(sx, 1.0f, x, y);
			break;
		case 1:
		case 5:
			m.postScale(1.0f, sy, x, y);
			break;
		}

		return m;
	}
	/**
	 * Eight handles as x,y pairs, clockwise from top-left: 0 top-left, 1 top-middle, 2 top-right,
	 * 3 right-middle, 4 bottom-right, 5 bottom-middle, 6 bottom-left, 7 left-middle.
	 */
	public static float[] getHandlePoints(RectF boundBox) {
		float left, right, top, bottom;
		left = boundBox.left;
		top = boundBox.top;
		right = boundBox.right;
		bottom = boundBox.bottom;

		return new float[] { left, top, (left + right) / 2, top, right, top,
				right, (top + bottom) / 2, right, bottom, (right + left) / 2,
				bottom, left, bottom, left, (top + bottom) / 2 };
	}	
	/**
	 * The path has two lines, wing 1 to the tip at (endX,endY) and on to wing 2, so it draws an
	 * open V and not a filled triangle.
	 */
	public static Path createArrowPath(DocumentView docViewer, int pageIndex, float startX, float startY, float endX, float endY) {
		Path p = new Path();
		computeArrowWings(docViewer,pageIndex,startX, startY, endX, endY);

		p.moveTo(arrowWing1.x, arrowWing1.y);
		p.lineTo(endX, endY);
		p.lineTo(arrowWing2.x, arrowWing2.y);

		return p;
	}
	@SuppressLint("UseValueOf") 
	public static void computeArrowWings(DocumentView docViewer, int pageIndex, float startX, float startY, float endX, float endY)
	{
		// Wing length is 6 units passed through the page transform, so the head keeps its size
		// relative to the page.
		double arrowWingLength = 6.0f * scaleToPage(docViewer, pageIndex, 1);

		// untransformed arrow wing vectors, rotated by +/- 30 degrees
		double arrowWingVector1[] = rotateOffset(endX - startX, endY - startY,
				0.5235987901687622, true, arrowWingLength);
		double arrowWingVector2[] = rotateOffset(endX - startX, endY - startY,
				-0.5235987901687622, true, arrowWingLength);

		//get wing leading edge points from the wing vectors
		double arrowWing1X = endX - arrowWingVector1[0];
		double arrowWing1Y = endY - arrowWingVector1[1];
		double arrowWing2X = endX - arrowWingVector2[0];
		double arrowWing2Y = endY - arrowWingVector2[1];

		float awx = new Double(arrowWing1X).floatValue();
		float awy = new Double(arrowWing1Y).floatValue();
		float awxx = new Double(arrowWing2X).floatValue();
		float awyy = new Double(arrowWing2Y).floatValue();

		arrowWing1.set(awx,awy);
		arrowWing2.set(awxx,awyy);
	}
	/**
	 * Rotates (x,y) by angle radians counter-clockwise in a y-up frame using the standard rotation
	 * matrix, then rescales the result to normalizeLength.
	 */
	public static double [] rotateOffset(float x, float y, double angle, boolean normalize, double normalizeLength) {
		double outVec[] = new double[] { 0, 0 };

		double rotatedX = x * Math.cos(angle) - y * Math.sin(angle);
		double rotatedY = x * Math.sin(angle) + y * Math.cos(angle);

		// only a normalized vector is returned; otherwise the result stays zero
		if (normalize) {
			double length = Math.sqrt(rotatedX * rotatedX + rotatedY
					* rotatedY);
			outVec[0] = (rotatedX / length) * normalizeLength;
			outVec[1] = (rotatedY / length) * normalizeLength;

		}

		return outVec;
	}	
	/**
	 * Axis-aligned box of three points in y-down terms: top takes the smallest y and bottom the
	 * largest.
	 */
	public  static RectF boundingRectOfPoints(float ax,float ay,float cx,float cy,float bx,float by)
	{
		RectF rect=new RectF();
		rect.left=Math.min(Math.min(ax, bx),Math.min(bx, cx));
		rect.right=Math.max(Math.max(ax, bx),Math.max(bx, cx));
		rect.top=Math.min(Math.min(ay, by),Math.min(by, cy));
		rect.bottom=Math.max(Math.max(ay, by),Math.max(by, cy));
		return rect;
	}
	/**
	 * Works in a y-up frame where top is greater than bottom. right and vertex are snapped to the
	 * midpoint of the side of bounds2 that faces right, with vertex on that side and right at the
	 * same position. The vertical tests run after the horizontal ones and win when both match.
	 */
	public static void updateEndpointsAndBounds(RectF bounds, RectF bounds2, DM_PointF left,DM_PointF right, DM_PointF vertex) {
		if(right.x<bounds2.left) {
			right.y=(bounds2.top+bounds2.bottom)/2;
			vertex.x=bounds2.left;
			vertex.y=right.y;
		}
		if(right.x>bounds2.right) {
			right.y=(bounds2.top+bounds2.bottom)/2;
			vertex.x=bounds2.right;
			vertex.y=right.y;
		}
		// After a horizontal snap, right.y sits at mid-height of bounds2, so for a box with bottom
		// below top these vertical tests no longer fire.
		if(right.y<bounds2.bottom) {
			right.x=(bounds2.right+bounds2.left)/2;
			vertex.x=right.x;
			vertex.y=bounds2.bottom;
		}		 
		if(right.y>bounds2.top) {
			right.x=(bounds2.right+bounds2.left)/2;
			vertex.x=right.x;
			vertex.y=bounds2.top;
		}
		// bounds is only grown, never shrunk: if either corner of bounds2 or any of the three
		// points lies outside it, it becomes the union of bounds2 and the box of the three points.
		if(!containsYUp(bounds, bounds2.left, bounds2.top) || !containsYUp(bounds, bounds2.right, bounds2.bottom)

		||!containsYUp(bounds, left.x, left.y)
		||!containsYUp(bounds, right.x, right.y)
		||!containsYUp(bounds, vertex.x, vertex.y)
		) {
		RectF newRect=new RectF();
		newRect.left=Math.min(Math.min(left.x, right.x),Math.min(right.x, vertex.x));
		newRect.right=Math.max(Math.max(left.x, right.x),Math.max(right.x, vertex.x));
		newRect.top=Math.max(Math.max(left.y, right.y),Math.max(right.y, vertex.y));
		newRect.bottom=Math.min(Math.min(left.y, right.y),Math.min(right.y, vertex.y));
		bounds.left=Math.min(newRect.left, bounds2.left);
		bounds.right=Math.max(newRect.right, bounds2.right);
		bounds.bottom=Math.min(newRect.bottom,bounds2.bottom);
		bounds.top=Math.max(newRect.top,bounds2.top);
		}
	}
	/**
	 * Containment test for y-up rectangles, where RectF.contains would fail because top is greater
	 * than bottom.
	 */
	private static boolean containsYUp(RectF r, float x, float y) {
		return x >= r.left && x <= r.right && y >= r.bottom && y <= r.top;
	}
	/**
	 * Uses the triangle inequality: ap + pb equals ab only on the segment, and the fixed slack 3
	 * widens this into an ellipse around it. Example: a(0,0), b(10,0), p(5,2) gives about 10.77 <
	 * 13, near; p(5,5) gives about 14.14, not near.
	 */
	public static boolean isNearSegments(float px, float py, float ax, float ay, float bx, float by)
	{	 
		float length_ab=distance(ax, ay, bx, by);
		float length_ap=distance(ax, ay, px, py);
		float length_pb=distance(px, py, bx, by);
		if(length_ap+length_pb<length_ab+3) {
			return true;
		}
		return false;
	}
	/**
	 * Cloud border around pdfRectF rotated by angle radians about its centre. Points are spaced
	 * evenly along the perimeter, and each gets a bulging arc that meets the arcs of its
	 * neighbours. Returns null when the rectangle is too small for two points.
	 */
	public static Path createCloudPath(PageView pageView, RectF pdfRectF, float angle) {
		RectF pdf = new RectF(pdfRectF);
		pageView.toPdfRect(pdf);

		float arcLength = 8.0f / 2.0f;
		// One point every 4 units of half perimeter, e.g. a 40 by 20 rectangle gives n = 15.
		int n = (int) (Math.abs( pdf.width() + Math.abs(pdf.height()) ) / arcLength);

		Path result = new Path();
		RectF boundBox = new RectF();
		RectF tempRect = new RectF();

		if (n < 2) {
			return null;
		} else {
			PointF A, B, C;
			PointF vectorBA, vectorCB;

			A = new PointF(0, 0);
			B = new PointF(0, 0);
			C = new PointF(0, 0);
			vectorBA = new PointF(0, 0);
			vectorCB = new PointF(0, 0);

			List<PointF> pdfPointF = new ArrayList<PointF>();
			A.x = pdf.left;
			A.y = pdf.bottom;
			B.x = pdf.right;
			B.y = pdf.bottom;
			C.x = pdf.right;
			C.y = pdf.top;
			vectorBA.x = B.x - A.x;
			vectorBA.y = B.y - A.y;
			vectorCB.x = C.x - B.x;
			vectorCB.y = C.y - B.y;

			// totalLength is the full perimeter and deltaLength the spacing; for 40 by 20 that is
			// 120 and 8. Each loop places n / 2 points, 7 in that example, so an odd n loses one
			// point.
			float totalLength = (float)(vectorLength(vectorBA) +
					vectorLength(vectorCB)) * 2;
			float deltaLength = totalLength / n;
			float length = 0.0f;
			float Cx = (pdf.right + pdf.left) / 2;
			float Cy = (pdf.top + pdf.bottom) / 2;
			float tmpx = 0, tmpy = 0;

			// First half walks from bottom-left along the bottom edge, then up the right edge;
			// lengths 0, 8, …, 48 in the example reach the right edge at 40 and climb 8 up it.
			for (int j = 0; j < (n / 2); j++) {
				if (length <= (vectorLength(vectorBA))) {
					tmpx = A.x + length - Cx;
					tmpy = A.y - Cy;
				} else {
					tmpx = B.x - Cx;
					tmpy = B.y + (length - (float)(vectorLength(vectorBA)))
							- Cy;
				}
				// Rotates the offset from the centre (Cx,Cy) by angle and shifts it back, so the
				// points follow the rotated rectangle.
				C.x = (float) Math.cos(angle) * tmpx + Cx
						- (float) Math.sin(angle) * tmpy;
				C.y = tmpy * (float) Math.cos(angle)
						+ (tmpx * (float) Math.sin(angle) + Cy);

				pdfPointF.add(new PointF(C.x, C.y));
				length += deltaLength;
			}

			// Second half walks from top-right along the top edge and then down the left edge. It
			// reuses vectorBA, which still holds the bottom edge, and that edge is as long as the
			// top one.
			A.x = pdf.right;
			A.y = pdf.top;
			B.x = pdf.left;
			B.y = pdf.top;

			length = 0.0f;

			for (int j = 0; j < (n / 2); j++) {
				if (length <= (vectorLength(vectorBA))) {
					tmpx = A.x - length - Cx;
					tmpy = A.y - Cy;
				} else {
					tmpx = B.x - Cx;
					tmpy = B.y - (length - (float)(vectorLength(vectorBA)))
							- Cy;
				}
				C.x = (float) Math.cos(angle) * tmpx + Cx
						- (float) Math.sin(angle) * tmpy;
				C.y = tmpy * (float) Math.cos(angle)
						+ (tmpx * (float) Math.sin(angle) + Cy);

				pdfPointF.add(new PointF(C.x, C.y));
				length += deltaLength;
			}

			float r = 0;
			float partLength = 0;
			PointF D = new PointF(pdfPointF.get(0).x, pdfPointF.get(0).y);
			PointF E;
			int nPDFPoints = pdfPointF.size();
			// find maximum distance (partLength) between pdf points
			for (int i = 1; i <= nPDFPoints; i++) {
				E = new PointF(pdfPointF.get(i % nPDFPoints).x, pdfPointF.get(i
						% nPDFPoints).y);
				vectorBA.x = E.x - D.x;
				vectorBA.y = E.y - D.y;
				partLength = partLength < vectorLength(
						vectorBA) ? (float)vectorLength(vectorBA) : partLength;
				D = new PointF(E.x, E.y);
			}

			// r is 5/8 of the widest gap, so each gap is at most 0.8 of 2r. That keeps every acos
			// argument below 1 and lets neighbouring circles always intersect.
			r = 5.0f * partLength / 8;
			RectF rectNew = new RectF(pdf);

			boolean first = true;
			// run through pdf points and append two arcs for each pdf point
			for (int i = 0; i < nPDFPoints; i++) {
				PointF currPoint = new PointF(pdfPointF.get(i).x, pdfPointF
						.get(i).y);
				PointF prevPoint = new PointF(pdfPointF.get((nPDFPoints - 1 + i)
						% nPDFPoints).x, pdfPointF.get((nPDFPoints - 1 + i)
						% nPDFPoints).y);
				PointF nextPoint = new PointF(pdfPointF.get((i + 1) % nPDFPoints).x,
						pdfPointF.get((i + 1) % nPDFPoints).y);
				float startAng = 0;
				float endAng = 0;
				vectorBA.x = prevPoint.x - currPoint.x;
				vectorBA.y = prevPoint.y - currPoint.y;
				vectorCB.x = nextPoint.x - currPoint.x;
				vectorCB.y = nextPoint.y - currPoint.y;

				// Turns the unsigned angle into a signed one by flipping it for vectors pointing
				// below the x axis.
				startAng = (float)angleFromXAxis(vectorBA);
				if (vectorBA.y < 0) {
					startAng = -1 * startAng;
				}
				// 0.34906587 rad = 20 degrees
				startAng += (float)Math.acos(vectorLength(vectorBA)
						/ (2 * r))
						- 0.34906587f;

				endAng = (float)angleFromXAxis(vectorCB);
				if (vectorCB.y < 0) {
					endAng = -1 * endAng;
				}
				endAng -= (float)Math.acos(vectorLength(vectorCB)
						/ (2 * r));
				// Keeps the arc running counter-clockwise from startAng by moving endAng a full
				// turn forward when it lies behind.
				if (endAng < startAng) {
					endAng += (float)Math.PI * 2;
				}

				// create bounding rect for arc
				tempRect.left = currPoint.x - r;
				tempRect.bottom = currPoint.y - r;
				tempRect.right = currPoint.x + r;
				tempRect.top = currPoint.y + r;
				appendArcToPath(pageView,result, tempRect, startAng, endAng, first);
				if (first) {
					first = false;
				}
				// find bounding box for the whole shape
				rectNew.union(tempRect);
				// A second short arc on the next point's circle: from the intersection with the
				// current circle back 20 degrees, drawn towards smaller angles. It continues the
				// path from where the first arc ended.
				vectorBA.x = currPoint.x - nextPoint.x;
				vectorBA.y = currPoint.y - nextPoint.y;
				endAng = (float)angleFromXAxis(vectorBA);
				if (vectorBA.y < 0) {
					endAng = -1 * endAng;
				}
				endAng += (float)Math.acos(vectorLength(vectorBA)
						/ (2 * r));
				tempRect.left = nextPoint.x - r;
				tempRect.bottom = nextPoint.y - r;
				tempRect.right = nextPoint.x + r;
				tempRect.top = nextPoint.y + r;

				startAng = endAng - 0.34906587f;
				appendArcToPath(pageView,result, tempRect, endAng, startAng, false);
			}

		}

		return result;
	}
	/**
	 * Approximates the arc of the ellipse inscribed in pdfCurveRect from startAngle to endAngle,
	 * in radians, with one cubic Bézier per quarter-turn piece. Points are converted to page view
	 * before they are appended. Only the first arc issues moveTo; later arcs continue from the
	 * path's current point. Arcs shorter than 0.0001 rad add nothing.
	 */
	public static void appendArcToPath(PageView pageView,Path path, RectF pdfCurveRect, float startAngle, float endAngle, boolean first_arc) {
		float a, b;
		float startx, starty;
		float fromx, fromy, tox, toy;
		float segmentEnd;
		float da;

		RectF curveRect = new RectF();
		// PDF coordinate system info.
		float cx, cy;
		float c1, d1, c2, d2, k;
		float alpha, beta;
		float ctrl1x, ctrl1y, ctrl2x, ctrl2y, endPtx, endPty;
		if (Math.abs(endAngle - startAngle) <= 0.0001f)
			return;

		// Determine center and radii of the ellipse.
		cx = (pdfCurveRect.right + pdfCurveRect.left) / 2;
		cy = (pdfCurveRect.top + pdfCurveRect.bottom) / 2;
		a = Math.abs(pdfCurveRect.right - pdfCurveRect.left) / 2;
		b = Math.abs(pdfCurveRect.top - pdfCurveRect.bottom) / 2;

		// Find the first point.
		startx = cx + (float) Math.cos(startAngle) * a;
		starty = cy + (float) Math.sin(startAngle) * b;

		curveRect.right = startx;
		curveRect.left = startx;
		curveRect.top = starty;
		curveRect.bottom = starty;

		if (first_arc) {
			PointF startPoint = new PointF(startx, starty);
			pageView.toPageViewPoint(startPoint);
			path.moveTo(startPoint.x, startPoint.y);
		}

		da = (float) Math.PI / 2;

		// -1 when the arc runs towards smaller angles
		float increment = 1f;
		if (endAngle < startAngle) {
			increment = -1f;
		}

		// first quarter boundary after the start angle in drawing direction
		float i = ((float) Math.floor(2 * startAngle / (float) Math.PI));
		float boundary = ((increment > 0) ? i + 1 : i) * da;
		boolean lastSegment = false;
		// one cubic Bezier per quarter of the ellipse
		while (true) {
			if (increment > 0) {
				if (endAngle <= boundary) {
					lastSegment = true;
					segmentEnd = endAngle;
				} else {
					segmentEnd = boundary;
				}
			} else if (endAngle >= boundary) {
				lastSegment = true;
				segmentEnd = endAngle;
			} else {
				segmentEnd = boundary;
			}
			fromx = (float) Math.cos(startAngle) * a;
			fromy = (float) Math.sin(startAngle) * b;
			tox = (float) Math.cos(segmentEnd) * a;
			toy = (float) Math.sin(segmentEnd) * b;

			// Intersection (alpha, beta) of the tangents at both segment ends
			d1 = b * b * fromx;
			c1 = a * a * fromy;
			d2 = b * b * tox;
			c2 = a * a * toy;
			k = -a * a * b * b;
			alpha = (c1 * k - c2 * k) / (d1 * c2 - d2 * c1);
			beta = (d2 * k - k * d1) / (d1 * c2 - c1 * d2);

			// 0.5522848 = 4 * (sqrt(2) - 1) / 3, control point factor of a quarter ellipse
			ctrl2x = (alpha - tox) * 0.5522848f + tox + cx;
			ctrl2y = (beta - toy) * 0.5522848f + toy + cy;
			ctrl1x = fromx + (alpha - fromx) * 0.5522848f + cx;
			ctrl1y = fromy + (beta - fromy) * 0.5522848f + cy;

			// getRectBoundingOfCurve
			if (curveRect.left > ctrl1x)
				curveRect.left = ctrl1x;
			if (curveRect.bottom > ctrl1y)
				curveRect.bottom = ctrl1y;
			if (curveRect.right < ctrl1x)
				curveRect.right = ctrl1x;
			if (curveRect.top < ctrl1y)
				curveRect.top = ctrl1y;

			if (curveRect.left > ctrl2x)
				curveRect.left = ctrl2x;
			if (curveRect.bottom > ctrl2y)
				curveRect.bottom = ctrl2y;
			if (curveRect.right < ctrl2x)
				curveRect.right = ctrl2x;
			if (curveRect.top < ctrl2y)
				curveRect.top = ctrl2y;

			endPtx = tox + cx;
			endPty = toy + cy;
			if (curveRect.left > endPtx)
				curveRect.left = endPtx;
			if (curveRect.bottom > endPty)
				curveRect.bottom = endPty;
			if (curveRect.right < endPtx)
				curveRect.right = endPtx;
			if (curveRect.top < endPty)
				curveRect.top = endPty;

			// The Bézier points are computed relative to the centre and then shifted by (cx,cy) to
			// PDF coordinates.
			PointF cp1 = new PointF(ctrl1x, ctrl1y);
			PointF cp2 = new PointF(ctrl2x, ctrl2y);
			PointF cp3 = new PointF(endPtx, endPty);
			pageView.toPageViewPoint(cp1);
			pageView.toPageViewPoint(cp2);
			pageView.toPageViewPoint(cp3);
			path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, cp3.x, cp3.y);

			if (lastSegment) {
				return;
			}
			// Steps the boundary by a quarter turn in the drawing direction and starts the next
			// piece where this one ended.
			boundary += da * increment;
			startAngle = segmentEnd;
		}
	}
	/**
	 * Snaps pt3 to the midpoint of the side of r that faces pt1 and places pt2 30 scaled units
	 * outward from it, in a y-down frame where top is the smaller y. The branch is picked by the
	 * direction from pt3 to pt2, horizontal first; when the two points coincide, nothing changes.
	 */
	public static void updateEndpoints(DocumentView docViewer, int pageIndex, RectF r, 
											DM_PointF pt1, DM_PointF pt2, DM_PointF pt3) {
		// With pt2 left of pt3, the left side is the fallback when pt1 is neither above, below nor
		// right of r; the next block uses the right side as its fallback instead.
		if (pt2.x < pt3.x) {
			if (pt1.x > r.left && pt1.x < r.right && pt1.y<r.top) {
				pt3.set((r.left + r.right) / 2, r.top);
				pt2.set(pt3.x, pt3.y - AnnotGeometry.scaleToPage(docViewer, pageIndex, 30));
			} else if (pt1.x > r.left && pt1.x < r.right && pt1.y>r.bottom) {
				pt3.set((r.left + r.right) / 2, r.bottom);
				pt2.set(pt3.x, pt3.y + AnnotGeometry.scaleToPage(docViewer, pageIndex, 30));
			} else if (pt1.x > r.right) {
				pt3.set(r.right, (r.top + r.bottom) / 2);
				pt2.set(pt3.x + AnnotGeometry.scaleToPage(docViewer, pageIndex, 30), pt3.y);
			} else {
				pt3.set(r.left, (r.top + r.bottom) / 2);
				pt2.set(pt3.x - AnnotGeometry.scaleToPage(docViewer, pageIndex, 30), pt3.y);
			}
		} else if (pt2.x > pt3.x) {
			if (pt1.x < r.right && pt1.x > r.left && pt1.y<r.top) {
				pt3.set((r.left + r.right) / 2, r.top);
				pt2.set(pt3.x, pt3.y - AnnotGeometry.scaleToPage(docViewer, pageIndex, 30));
			} else if (pt1.x < r.right && pt1.x > r.left && pt1.y>r.bottom) {
				pt3.set((r.left + r.right) / 2, r.bottom);
				pt2.set(pt3.x, pt3.y + AnnotGeometry.scaleToPage(docViewer, pageIndex, 30));
			} else if (pt1.x < r.left) {
				pt3.set(r.left, (r.top + r.bottom) / 2);
				pt2.set(pt3.x - AnnotGeometry.scaleToPage(docViewer, pageIndex, 30), pt3.y);
			} else {
				pt3.set(r.right, (r.top + r.bottom) / 2);
				pt2.set(pt3.x + AnnotGeometry.scaleToPage(docViewer, pageIndex, 30), pt3.y);
			}
		} else if (pt2.y < pt3.y) {
			if (pt1.x < r.left) {
				pt3.set(r.left, (r.top + r.bottom) / 2);
				pt2.set(pt3.x - AnnotGeometry.scaleToPage(docViewer, pageIndex, 30), pt3.y);
			} else if (pt1.x > r.right) {
				pt3.set(r.right, (r.top + r.bottom) / 2);
				pt2.set(pt3.x + AnnotGeometry.scaleToPage(docViewer, pageIndex, 30), pt3.y);
			} else if(pt1.y>r.bottom&&pt1.x > r.left&&pt1.x < r.right){
				pt3.set((r.left + r.right) / 2, r.bottom);
				pt2.set(pt3.x, pt3.y + AnnotGeometry.scaleToPage(docViewer, pageIndex, 30));
			} else {
				pt3.set((r.left + r.right) / 2, r.top);
				pt2.set(pt3.x, pt3.y - AnnotGeometry.scaleToPage(docViewer, pageIndex, 30));
			}
		} else if (pt2.y > pt3.y) {
			if (pt1.x < r.left) {
				pt3.set(r.left, (r.top + r.bottom) / 2);
				pt2.set(pt3.x - AnnotGeometry.scaleToPage(docViewer, pageIndex, 30), pt3.y);
			} else if (pt1.x > r.right) {
				pt3.set(r.right, (r.top + r.bottom) / 2);
				pt2.set(pt3.x + AnnotGeometry.scaleToPage(docViewer, pageIndex, 30), pt3.y);
			} else if(pt1.y<r.top&&pt1.x > r.left&&pt1.x < r.right){
				pt3.set((r.left + r.right) / 2, r.top);
				pt2.set(pt3.x, pt3.y - AnnotGeometry.scaleToPage(docViewer, pageIndex, 30));
			} else {
				pt3.set((r.left + r.right) / 2, r.bottom);
				pt2.set(pt3.x, pt3.y + AnnotGeometry.scaleToPage(docViewer, pageIndex, 30));
			}
		}
	}
	/**
	 * Clamps only the edges that handle idx moves, so they stay at least PE inside the page (0 to
	 * page width or height, y-down). It returns the correction that was applied, e.g. idx 0 with
	 * left -5 and PE 2 gives d_x 7 and left 2. Indices outside 0 to 7 change nothing and return
	 * (0,0).
	 */
	public static PointF clampRectToPage(int idx, PageView pageView, RectF r, float PE) {
		float d_x, d_y;

		d_x = 0;
		d_y = 0;

		switch (idx) {
		case 0:
			if (r.left < PE) {
				d_x = -r.left + PE;
				r.left = PE;
			}
			if (r.top < PE) {
				d_y = -r.top + PE;
				r.top = PE;
			}
			break;
		case 1:
			if (r.top < PE) {
				d_y = -r.top + PE;
				r.top = PE;
			}
			break;
		case 2:
			if (r.top < PE) {
				d_y = -r.top + PE;
				r.top = PE;
			}
			if (r.right > pageView.getPageWidth() - PE) {
				d_x = pageView.getPageWidth() - r.right - PE;
				r.right = pageView.getPageWidth() - PE;
			}
			break;
		case 3:
			if (r.right > pageView.getPageWidth() - PE) {
				d_x = pageView.getPageWidth() - r.right - PE;
				r.right = pageView.getPageWidth() - PE;
			}
			break;
		case 4:
			if (r.right > pageView.getPageWidth() - PE) {
				d_x = pageView.getPageWidth() - r.right - PE;
				r.right = pageView.getPageWidth() - PE;
			}
			if (r.bottom > pageView.getPageHeight() - PE) {
				d_y = pageView.getPageHeight() - r.bottom - PE;
				r.bottom = pageView.getPageHeight() - PE;
			}
			break;
		case 5:
			if (r.bottom > pageView.getPageHeight() - PE) {
				d_y = pageView.getPageHeight() - r.bottom - PE;
				r.bottom = pageView.getPageHeight() - PE;
			}
			break;
		case 6:
			if (r.left < PE) {
				d_x = -r.left + PE;
				r.left = PE;
			}
			if (r.bottom > pageView.getPageHeight() - PE) {
				d_y = pageView.getPageHeight() - r.bottom - PE;
				r.bottom = pageView.getPageHeight() - PE;
			}
			break;
		case 7:
			if (r.left < PE) {
				d_x = -r.left + PE;
				r.left = PE;
			}
			break;
		}
		return new PointF(d_x, d_y);
	}
}
