package com.ralderia.module.sharedreview;

import android.graphics.PointF;

import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.DM_RectF;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns XFDF attribute text into the values the annotation properties give: rects "l,b,r,t",
 * colours "#RRGGBB", point lists "x,y,x,y", ink paths (one point list per stroke, strokes split by
 * ';'), a default appearance ("/Helv 12 Tf 0 0 1 rg") and a default style ("font: Helv 12pt;
 * color: #0000FF").
 */
class XfdfConverter {

	/** An opaque colour from its 0xRRGGBB value, in the model's order (0xBBGGRR). */
	static int rgbToColor(int rgb) {
		return 0xFF000000 | RectConverter.convertColor(rgb);
	}

	DM_RectF toRect(String rect) {
		ArrayList<Float> v = toFloatList(rect);
		return new DM_RectF(v.get(0), v.get(3), v.get(2), v.get(1));
	}

	int toColor(String color) {
		return rgbToColor(Integer.parseInt(color.replace("#", ""), 16));
	}

	ArrayList<Float> toFloatList(String values) {
		ArrayList<Float> list = new ArrayList<Float>();
		for (String v : values.split("[,\\s]+")) {
			if (v.length() > 0)
				list.add(Float.parseFloat(v));
		}
		return list;
	}

	PointF toPoint(String point) {
		ArrayList<Float> v = toFloatList(point);
		return new PointF(v.get(0), v.get(1));
	}

	ArrayList<PointF> toPointList(String points) {
		ArrayList<Float> v = toFloatList(points);
		ArrayList<PointF> list = new ArrayList<PointF>();
		for (int i = 0; i + 1 < v.size(); i += 2)
			list.add(new PointF(v.get(i), v.get(i + 1)));
		return list;
	}

	ArrayList<ArrayList<PointF>> toInkPaths(String paths) {
		ArrayList<ArrayList<PointF>> list = new ArrayList<ArrayList<PointF>>();
		for (String path : paths.split(";"))
			list.add(toPointList(path));
		return list;
	}

	String fontName(String appearance) {
		return find("/([^\\s/]+)\\s+[\\d.]+\\s+Tf", appearance);
	}

	String fontSize(String appearance) {
		return find("([\\d.]+)\\s+Tf", appearance);
	}

	/** The fill colour of the appearance ("r g b rg", each 0 to 1) as "#RRGGBB". */
	String colorOf(String appearance) {
		Matcher m = Pattern.compile("([\\d.]+)\\s+([\\d.]+)\\s+([\\d.]+)\\s+rg").matcher(appearance);
		if (!m.find())
			return "#000000";
		int rgb = 0;
		for (int i = 1; i <= 3; i++)
			rgb = rgb << 8 | Math.round(Float.parseFloat(m.group(i)) * 255);
		return String.format("#%06X", rgb);
	}

	String richFontName(String style) {
		return find("font(?:-family)?:\\s*([^\\s;]+)", style);
	}

	String richFontSize(String style) {
		return find("([\\d.]+)pt", style);
	}

	String richColor(String style) {
		return find("color:\\s*(#[0-9A-Fa-f]{6})", style);
	}

	private static String find(String regex, String text) {
		Matcher m = Pattern.compile(regex).matcher(text);
		return m.find() ? m.group(1) : null;
	}
}
