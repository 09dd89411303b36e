/*
 * Presents a callout free-text annotation's stored config as CalloutProperties. Font name and size
 * come from the rich appearance when one is set, and otherwise from the default appearance string.
 * The three callout points are cut out of one comma-separated calloutPoints string. The inner rect
 * is the outer rect shrunk by rectDifferences. The type is always reported as FreeTextCallout,
 * with callout type 1.
 */
package com.ralderia.module.sharedreview;

import android.graphics.PointF;

import com.ralderia.annot.ft.callout.CalloutProperties;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

class FreeTextCalloutAnnot extends ShareAnnotBase implements CalloutProperties {
	final ReviewSession owner3;

	public FreeTextCalloutAnnot(ReviewSession owner, AnnotConfig annot) {
		super(owner, annot);
		owner3 = owner;
	}

	@Override
	public String getFontName() {
		String name;
		if (annot.richAppearance == null)
			name = owner3.converter.fontName(annot.defaultAppearance);
		else
			name = owner3.converter.richFontName(annot.richAppearance);
		return name;
	}

	@Override
	public float getFontSize() {
		float size;
		// The converter returns the size as text, which is parsed here, so "12" becomes 12.0f.
		if (annot.richAppearance == null)
			size = Float.parseFloat(owner3.converter.fontSize(annot.defaultAppearance));
		else
			size = Float.parseFloat(owner3.converter.richFontSize(annot.richAppearance));
		return size;
	}

	@Override
	public DM_PointF getEndPoint() {
		// For calloutPoints "1,2,3,4,5,6", the text before the second comma, "1,2", becomes the
		// end point.
		int kneeIndex = annot.calloutPoints.indexOf(',');
		int endIndex = annot.calloutPoints.indexOf(',', kneeIndex + 1);
		String endPoint = annot.calloutPoints.substring(0, endIndex);
		PointF point = owner3.converter.toPoint(endPoint);
		DM_PointF result = new DM_PointF(point.x, point.y);
		return result;
	}

	@Override
	public DM_PointF getKneePoint() {
		// The knee is the text between the second and fourth commas, which is "3,4" for
		// "1,2,3,4,5,6".
		int firstIndex = annot.calloutPoints.indexOf(',');
		int secondIndex = annot.calloutPoints.indexOf(',', firstIndex + 1);
		int thirdIndex = annot.calloutPoints.indexOf(',', secondIndex + 1);
		int fourthIndex = annot.calloutPoints.indexOf(',', thirdIndex + 1);
		String kneePoint = annot.calloutPoints.substring(secondIndex + 1, fourthIndex);
		PointF point = owner3.converter.toPoint(kneePoint);
		DM_PointF result = new DM_PointF(point.x, point.y);
		return result;
	}

	@Override
	public DM_PointF getStartPoint() {
		// Searching back from the last comma finds the second-to-last comma, so the start point is
		// the final pair, "5,6" in the same example.
		int kneeIndex = annot.calloutPoints.lastIndexOf(',');
		int startIndex = annot.calloutPoints.lastIndexOf(',', kneeIndex - 1);
		String startPoint = annot.calloutPoints.substring(startIndex + 1);
		PointF point = owner3.converter.toPoint(startPoint);
		DM_PointF result = new DM_PointF(point.x, point.y);
		return result;
	}

	@Override
	public int getColor() {
		int color;
		// Without a rich appearance the color is 0. Otherwise the rich color's hex digits, with
		// '#' removed, are parsed in base 16 and passed to rgbToColor. Unlike the base class, this
		// does not check annot.type.
		if (annot.richAppearance == null) {
			color = 0;
		} else {
			String colorValue = owner3.converter.richColor(annot.richAppearance).replace(
					"#", "");
			color = XfdfConverter
					.rgbToColor(Integer.parseInt(colorValue, 16));
		}
		return color;
	}

	@Override
	public DM_RectF getInnerRect() {
		// Left and bottom move inward by adding, and right and top by subtracting. A rect of 10,
		// 20, 110, 80 with every difference 5 gives 15, 25, 105, 75.
		DM_RectF result = new DM_RectF();
		DM_RectF edge = owner3.converter.toRect(annot.rectDifferences);
		DM_RectF region = getRect();
		result.left = region.left + edge.left;
		result.bottom = region.bottom + edge.bottom;
		result.right = region.right - edge.right;
		result.top = region.top - edge.top;
		return result;
	}

	@Override
	public int getCalloutType() {
		return 1;
	}

	@Override
	public String getType() {
		return "FreeTextCallout";
	}
}
