/*
 * Converts text annotation icon names to integer icon codes and back, and builds an
 * android.graphics.Path outline for each icon, scaled into a caller-supplied rectangle.
 * parseIconType and iconTypeName translate between names and the TA_ANNOTICON_ constants, and
 * buildIconPath dispatches a code to the matching builder. Every builder reads only its RectF and
 * returns a new Path, so there is no shared state and no required call order. Each builder places
 * points as fractions of w and h measured inward from the rectangle's edges, so an icon scales
 * with any rectangle size.
 */
package com.ralderia.annot.text;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Maps text annotation icon names to icon types and builds the icon paths.
 */
public class TextAnnotIcons {

	/**
	 * Matching ignores case, and a null or unrecognised name falls back to the comment icon:
	 * "note" gives 3 (TA_ANNOTICON_NOTE), while "Star" or null gives 1 (TA_ANNOTICON_COMMENT).
	 */
	public static int parseIconType(String name) {
		int iconType = TA_ANNOTICON_COMMENT;
		if (name != null) {
			if (name.equalsIgnoreCase("Comment")) {
				iconType = TA_ANNOTICON_COMMENT;
			} else if (name.equalsIgnoreCase("Key")) {
				iconType = TA_ANNOTICON_KEY;
			} else if (name.equalsIgnoreCase("Note")) {
				iconType = TA_ANNOTICON_NOTE;
			} else if (name.equalsIgnoreCase("Help")) {
				iconType = TA_ANNOTICON_HELP;
			} else if (name.equalsIgnoreCase("NewParagraph")) {
				iconType = TA_ANNOTICON_NEWPARAGRAPH;
			} else if (name.equalsIgnoreCase("Paragraph")) {
				iconType = TA_ANNOTICON_PARAGRAPH;
			} else if (name.equalsIgnoreCase("Insert")) {
				iconType = TA_ANNOTICON_INSERT;
			}
		}
		return iconType;
	}
	
	/**
	 * Codes 0 and 1 both produce the comment bubble, and each of codes 2 to 7 has its own builder.
	 * Any other code, for example 8 or -1, matches no case and returns null, so callers must check
	 * the result before drawing.
	 */
	public static Path buildIconPath(int type, RectF rect) {
		Path path = null;
		switch (type) {
		case 0:
			path = buildCommentPath(rect);
			break;
		case TA_ANNOTICON_COMMENT:
			path = buildCommentPath(rect);
			break;
		case TA_ANNOTICON_KEY:
			path = buildKeyPath(rect);
			break;
		case TA_ANNOTICON_NOTE:
			path = buildNotePath(rect);
			break;
		case TA_ANNOTICON_HELP:
			path = buildHelpPath(rect);
			break;
		case TA_ANNOTICON_NEWPARAGRAPH:
			path = buildNewParagraphPath(rect);
			break;
		case TA_ANNOTICON_PARAGRAPH:
			path = buildParagraphPath(rect);
			break;
		case TA_ANNOTICON_INSERT:
			path = buildInsertPath(rect);
			break;
		}
		return path;
	}
	
	public static Path buildCommentPath(RectF rect) {
		Path path = new Path();
		float left = rect.left;
		float bottom = rect.bottom;
		float right = rect.right;
		float top = rect.top;
		float w = right - left;
		// h is top minus bottom, so offsets such as top - h / 6 move toward the bottom edge
		// whichever way the rectangle's y axis runs. With top 30 and bottom 0, h is 30; with top 0
		// and bottom 30, h is -30 and top - h / 6 is 5, still inside the rectangle. The other
		// builders compute h the same way.
		float h = top - bottom;
		
		path.moveTo(left + w / 15, top - h / 6);
		// 0.5522848 is the usual cubic Bezier factor for approximating a quarter circle, so each
		// of these curves rounds a bubble corner whose radius is w / 15 across and h / 15 to h / 6
		// down.
		path.cubicTo(left + w / 15, top - h / 6 + 0.5522848f * (h / 6 - h / 10), 
				left + 2 * w / 15 - 0.5522848f * w / 15, top - h / 10,
				left + 2 * w / 15, top - h / 10);
		path.lineTo(right - 2 * w / 15, top - h / 10);
		path.cubicTo(right - 2 * w / 15 + 0.5522848f * w / 15, top - h / 10, 
				right - w / 15, top - h / 6 + 0.5522848f * (h / 6 - h / 10),
				right - w / 15, top - h / 6);
		path.lineTo(right - w / 15, bottom + h / 3);
		path.cubicTo(right - w / 15, bottom + 4 * h / 15 + 0.5522848f * h / 15, 
				right - 2 * w / 15 + 0.5522848f * w / 15, bottom + 4 * h / 15,
				right - 2 * w / 15, bottom + 4 * h / 15);
		// The bubble's tail starts here: the edge runs in to x = left + 10w/30, dips to bottom +
		// 2h/15 at left + 6w/30, and rises back at left + 7w/30 before the bottom edge continues
		// leftward.
		path.lineTo(left + 5 * w / 15, bottom + 4 * h / 15);
		path.cubicTo(left + 5 * w / 15, bottom + 2 * h / 15 + 0.5522848f * 2 * h / 15, 
				left + 5 * w / 15 - 0.5522848f * 2 * w / 15, bottom + 2 * h / 15,
				left + 6 * w / 30, bottom + 2 * h / 15);
		path.cubicTo(left + 7 * w / 30 + 0.5522848f * w / 30, bottom + 2 * h / 15, 
				left + 7 * w / 30, bottom + 2 * h / 15 + 0.5522848f * 2 * h / 15,
				left + 7 * w / 30, bottom + 4 * h / 15);
		path.lineTo(left + 2 * w / 15, bottom + 4 * h / 15);
		path.cubicTo(left + 2 * w / 15 - 0.5522848f * w / 15, bottom + 4 * h / 15, 
				left + w / 15, bottom + h / 3 - 0.5522848f * h / 15,
				left + w / 15, bottom + h / 3);
		path.lineTo(left + w / 15, top - h / 6);                 
		
		// Draw the first row of the text
		path.moveTo(left + 2 * w / 15, top - 8 * h / 30);
		path.lineTo(right - 2 * w / 15, top - 8 * h / 30);
		
		// Draw the second row of the text
		path.moveTo(left + 2 * w / 15, top - 25 * h / 60);
		path.lineTo(right - 2 * w / 15, top - 25 * h / 60);
		
		// Draw the last row of the text
		path.moveTo(left + 2 * w / 15, top - 17 * h / 30);
		path.lineTo(right - 4 * w / 15, top - 17 * h / 30);
		
		return path;
	}

	/**
	 * This is the reverse of parseIconType. Any unlisted code, including 0, gives "Comment", so
	 * parseIconType(iconTypeName(t)) returns t for 1 to 7 and 1 for every other value.
	 */
	public static String iconTypeName(int type) {
		switch (type) {
			case TextAnnotIcons.TA_ANNOTICON_COMMENT: return "Comment";
			case TextAnnotIcons.TA_ANNOTICON_KEY: return "Key";
			case TextAnnotIcons.TA_ANNOTICON_NOTE: return "Note";
			case TextAnnotIcons.TA_ANNOTICON_HELP: return "Help";
			case TextAnnotIcons.TA_ANNOTICON_NEWPARAGRAPH: return "NewParagraph";
			case TextAnnotIcons.TA_ANNOTICON_PARAGRAPH: return "Paragraph";
			case TextAnnotIcons.TA_ANNOTICON_INSERT: return "Insert";
			default: return "Comment";
		}
	}

	public static Path buildKeyPath(RectF rect) {
		Path path = new Path();
		float left = rect.left;
		float bottom = rect.bottom;
		float right = rect.right;
		float top = rect.top;
		float w = right - left;
		float h = top - bottom;
		
		// Draw notched key
		float slope;
		PointF pt1 = new PointF(0, 0);
		PointF pt2 = new PointF(0, 0);
		// pt1 and pt2 lie on the line y = (x - right) * slope + bottom. That line passes through
		// (right, bottom) and, at x = left, reaches bottom + h, which is top, so the key is laid
		// along the diagonal from the top-left corner to the bottom-right corner. For a 0..30
		// square, slope is -1, pt1 is (27, 3) near the tip, and pt2 is (4.5, 25.5) near the bow. A
		// zero width or height makes slope infinite or zero, so the later divisions by slope give
		// non-finite coordinates.
		slope = (h / w) * -1;
		pt1.x = 0.9f * w + left;
		pt1.y = (pt1.x - right) * slope + bottom;
		pt2.x = left + 0.15f * w;
		pt2.y = (pt2.x - right) * slope + bottom;
		
		// The outline starts w/30 to one side of pt1, which sets the shaft's half-thickness. Each
		// following point steps back along the diagonal by 0.18w, w/20 or w/15. The 0.07w steps in
		// the perpendicular direction cut the two notches of the key's bit, and the shaft then
		// runs on to 0.45w from the tip.
		path.moveTo(pt1.x + w / 30, pt1.y - w / 30 / slope);
		path.lineTo(pt1.x + w / 30 - 0.18f * w, -slope * w * 0.18f - w / 30 / slope + pt1.y);
		path.lineTo(pt1.x + w / 30 - 0.18f * w + 0.07f * w,
				-w * 0.07f / slope - slope * w * 0.18f - w / 30 / slope + pt1.y);
		path.lineTo(pt1.x + w / 30 - 0.18f * w - w / 20 + 0.07f * w,
				-w * 0.07f / slope - slope * w / 20 - slope * w * 0.18f - w / 30 / slope + pt1.y);
		path.lineTo(pt1.x + w / 30 - 0.18f * w - w / 20,
				-slope * w / 20 - slope * w * 0.18f - w / 30 / slope + pt1.y);
		path.lineTo(pt1.x + w / 30 - 0.18f * w - w / 20 - w / 15,
				-slope * w / 15 - slope * w / 20 - slope * w * 0.18f - w / 30 / slope + pt1.y);
		path.lineTo(pt1.x + w / 30 - 0.18f * w - w / 20 - w / 15 + 0.07f * w,
				-w * 0.07f / slope - slope * w / 15 - slope * w / 20 - slope * w * 0.18f - w / 30 / slope + pt1.y);
		path.lineTo(pt1.x + w / 30 - 0.18f * w - w / 20 - w / 15 - w / 20 + 0.07f * w,
				-w * 0.07f / slope - slope * w / 20 - slope * w / 15 - slope * w / 20 - slope * w * 0.18f
				- w / 30 / slope + pt1.y);
		path.lineTo(pt1.x + w / 30 - 0.18f * w - w / 20 - w / 15 - w / 20,
				-slope * w / 20 - slope * w / 15 - slope * w / 20 - slope * w * 0.18f - w / 30 / slope + pt1.y);
		path.lineTo(pt1.x + w / 30 - 0.45f * w, -slope * w * 0.45f - w / 30 / slope + pt1.y);
		// These curves flare the shaft out into the head around pt2 and return along the other
		// side, which is offset by +w/30/slope. The outline then closes back at the tip next to
		// pt1.
		path.cubicTo(pt1.x + w / 30 - 0.45f * w + 0.2f * w,
				-w * 0.4f / slope - slope * w * 0.45f - w / 30 / slope + pt1.y,
				pt2.x + 0.2f * w, -w * 0.1f / slope + pt2.y, 
				pt2.x, pt2.y);
		path.cubicTo(pt2.x - w / 60, -slope * w / 60 + pt2.y, 
				pt2.x - w / 60, -slope * w / 60 + pt2.y, 
				pt2.x, pt2.y);
		path.cubicTo(pt2.x - 0.22f * w, 0.35f * w / slope + pt2.y - 0.05f * h, 
				pt1.x - w / 30 - 0.45f * w - 0.18f * w,
				0.05f * w / slope - slope * w * 0.45f + w / 30 / slope + pt1.y - 0.05f * h, 
				pt1.x - w / 30 - 0.45f * w, -slope * w * 0.45f + w / 30 / slope + pt1.y);
		path.lineTo(pt1.x - w / 30, pt1.y + w / 30 / slope);
		path.lineTo(pt1.x + w / 30, pt1.y - w / 30 / slope);
		
		// Draw the bow of the key
		path.moveTo(pt2.x + 0.08f * w, slope * w * 0.08f + pt2.y);
		path.cubicTo(pt2.x + 0.08f * w + 0.1f * w, -w * 0.1f / slope + slope * w * 0.08f + pt2.y,
				pt2.x + 0.22f * w + 0.1f * w, slope * w * 0.22f + pt2.y - 0.1f * w / slope,
				pt2.x + 0.22f * w, slope * w * 0.22f + pt2.y);
		path.cubicTo(pt2.x + 0.22f * w - 0.1f * w, 0.1f * w / slope + slope * w * 0.22f + pt2.y,
				pt2.x + 0.08f * w - 0.1f * w, 0.1f * w / slope + slope * w * 0.08f + pt2.y,
				pt2.x + 0.08f * w, slope * w * 0.08f + pt2.y);

		return path;
	}
	
	public static Path buildNotePath(RectF rect) {
		Path path = new Path();
		float left = rect.left;
		float bottom = rect.bottom;
		float right = rect.right;
		float top = rect.top;
		float w = right - left;
		float h = top - bottom;
		
		// Folded corner of the note
		path.moveTo(right - w * 3 / 10, bottom + h / 15);
		path.lineTo(left + w * 7 / 10, bottom + h * 4 / 15);
		path.lineTo(right - w / 10, bottom + h * 4 / 15);
		
		// Outline of the note
		path.lineTo(right - w / 10, top - h / 15);
		path.lineTo(left + w / 10, top - h / 15);
		path.lineTo(left + w / 10, bottom + h / 15);
		path.lineTo(right - w * 3 / 10, bottom + h / 15);
		path.lineTo(right - w / 10, bottom + h * 4 / 15);
		path.lineTo(right - w * 3 / 10, bottom + h / 15);
		
		// Dogear
		path.lineTo(right - w * 3 / 10, bottom + h * 4 / 15);
		path.lineTo(right - w / 10, bottom + h * 4 / 15);
		
		// Draw the first row of text
		path.moveTo(left + w / 5, top - h * 4 / 15);
		path.lineTo(right - w / 5, top - h * 4 / 15);
		
		// Draw the second row of text
		path.moveTo(left + w / 5, top - h * 7 / 15);
		path.lineTo(right - w / 5, top - h * 7 / 15);
		
		// Draw the last row of text
		path.moveTo(left + w / 5, top - h * 10 / 15);
		path.lineTo(right - w * 3 / 10, top - h * 10 / 15);
		
		return path;
	}

	public static Path buildHelpPath(RectF rect) {
		Path path = new Path();
		float left = rect.left;
		float bottom = rect.bottom;
		float right = rect.right;
		float top = rect.top;
		float w = right - left;
		float h = top - bottom;
		
		// Outer ellipse
		path.moveTo(left + w / 60, bottom + h / 2);
		path.cubicTo(left + w / 60, bottom + h / 2 + 0.5522848f * (h / 60 - h / 2), 
				left + w / 2 - 0.5522848f * (w / 2 - w / 60), bottom + h / 60,
				left + w / 2, bottom + h / 60);
		path.cubicTo(left + w / 2 + 0.5522848f * w * 29 / 60, bottom + h / 60, 
				right - w / 60, bottom + h / 2 + 0.5522848f * (h / 60 - h / 2),
				right - w / 60, bottom + h / 2);
		path.cubicTo(right - w / 60, bottom + h / 2 + 0.5522848f * h * 29 / 60, 
				left + w / 2 + 0.5522848f * w * 29 / 60, top - h / 60,
				left + w / 2, top - h / 60);
		path.cubicTo(left + w / 2 - 0.5522848f * w * 29 / 60, top - h / 60, 
				left + w / 60, bottom + h / 2 + 0.5522848f * h * 29 / 60,
				left + w / 60, bottom + h / 2);
		
		// Draw the "?"
		path.moveTo(0.27f * w + left, top - 0.36f * h);
		path.cubicTo(0.27f * w + left, top - 0.36f * h + 0.5522848f * h * 0.23f, 
				0.5f * w + left - 0.5522848f * w * 0.23f, 0.87f * h + bottom,
				0.5f * w + left, 0.87f * h + bottom);
		path.cubicTo(0.5f * w + left + 0.5522848f * w * 0.23f, 0.87f * h + bottom, 
				right - 0.27f * w, top - 0.36f * h + 0.5522848f * h * 0.23f,
				right - 0.27f * w, top - 0.36f * h);
		path.cubicTo(right - 0.27f * w - 0.08f * w * 0.2f, top - 0.36f * h - 0.15f * h * 0.7f, 
				right - 0.35f * w + 0.08f * w * 0.2f, top - 0.51f * h + 0.15f * h * 0.2f,
				right - 0.35f * w, top - 0.51f * h);
		path.cubicTo(right - 0.35f * w - 0.1f * w * 0.5f, top - 0.51f * h - 0.15f * h * 0.3f, 
				right - 0.45f * w - 0.1f * w * 0.5f, top - 0.68f * h + 0.15f * h * 0.5f,
				right - 0.45f * w, top - 0.68f * h);
		path.lineTo(right - 0.45f * w, 0.3f * h + bottom);
		path.cubicTo(right - 0.45f * w, 0.3f * h + bottom + 0.1f * w * 0.7f, 
				right - 0.55f * w, 0.3f * h + bottom + 0.1f * w * 0.7f,
				right - 0.55f * w, 0.3f * h + bottom);
		path.lineTo(right - 0.55f * w, top - 0.66f * h);
		path.cubicTo(right - 0.55f * w - 0.1f * w * 0.05f, top - 0.66f * h + 0.18f * h * 0.5f, 
				right - 0.45f * w - 0.1f * w * 0.05f, top - 0.48f * h - 0.18f * h * 0.3f,
				right - 0.45f * w, top - 0.48f * h);
		path.cubicTo(right - 0.45f * w + 0.08f * w * 0.2f, top - 0.48f * h + 0.18f * h * 0.2f, 
				right - 0.37f * w - 0.08f * w * 0.2f, top - 0.36f * h - 0.18f * h * 0.7f,
				right - 0.37f * w, top - 0.36f * h);
		path.cubicTo(right - 0.37f * w, top - 0.36f * h + 0.5522848f * h * 0.13f, 
				0.5f * w + left + 0.5522848f * w * 0.13f, 0.77f * h + bottom,
				0.5f * w + left, 0.77f * h + bottom);
		path.cubicTo(0.5f * w + left - 0.5522848f * w * 0.13f, 0.77f * h + bottom, 
				0.37f * w + left, top - 0.36f * h + 0.5522848f * h * 0.13f,
				0.37f * w + left, top - 0.36f * h);
		path.cubicTo(0.37f * w + left, top - 0.36f * h + 0.1f * w * 0.6f, 
				0.27f * w + left, top - 0.36f * h + 0.1f * w * 0.6f,
				0.27f * w + left, top - 0.36f * h);
		
		// Draw the dot of the "?"
		path.moveTo(right - 0.56f * w, 0.13f * h + bottom);
		path.cubicTo(right - 0.56f * w, 0.13f * h + bottom + 0.5522848f * h * 0.055f, 
				right - 0.505f * w - 0.5522848f * w * 0.095f, 0.185f * h + bottom,
				right - 0.505f * w, 0.185f * h + bottom);
		path.cubicTo(right - 0.505f * w + 0.5522848f * w * 0.065f, 0.185f * h + bottom, 
				right - 0.44f * w, 0.13f * h + bottom + 0.5522848f * h * 0.055f,
				right - 0.44f * w, 0.13f * h + bottom);
		path.cubicTo(right - 0.44f * w, 0.13f * h + bottom - 0.5522848f * h * 0.055f, 
				right - 0.505f * w + 0.5522848f * w * 0.065f, 0.075f * h + bottom,
				right - 0.505f * w, 0.075f * h + bottom);
		path.cubicTo(right - 0.505f * w - 0.5522848f * w * 0.065f, 0.075f * h + bottom, 
				right - 0.56f * w, 0.13f * h + bottom - 0.5522848f * h * 0.055f,
				right - 0.56f * w, 0.13f * h + bottom);
		
		return path;
	}

	public static Path buildNewParagraphPath(RectF rect) {
		Path path = new Path();
		float left = rect.left;
		float bottom = rect.bottom;
		float right = rect.right;
		float top = rect.top;
		float w = right - left;
		float h = top - bottom;
		
		// Triangle at the top
		path.moveTo(left + w / 2, top - h / 20);
		path.lineTo(left + w / 10, top - h / 2);
		path.lineTo(right - w / 10, top - h / 2);
		path.lineTo(left + w / 2, top - h / 20);
		
		// Letter "N"
		path.moveTo(0.12f * w + left, top - 17 * h / 30);
		path.lineTo(0.12f * w + left, bottom + h / 10);
		path.lineTo(0.22f * w + left, bottom + h / 10);
		path.lineTo(0.22f * w + left, top - 17 * h / 30 + 0.14f * w);
		path.lineTo(0.38f * w + left, bottom + h / 10);
		path.lineTo(0.48f * w + left, bottom + h / 10);
		path.lineTo(0.48f * w + left, top - 17 * h / 30);
		path.lineTo(0.38f * w + left, top - 17 * h / 30);
		path.lineTo(0.38f * w + left, bottom - 0.24f * w);
		path.lineTo(0.22f * w + left, top - 17 * h / 30);
		path.lineTo(0.12f * w + left, top - 17 * h / 30);
		
		// Letter "P"
		path.moveTo(0.6f * w + left, bottom + h / 10);
		path.lineTo(0.7f * w + left, bottom + h / 10);
		path.lineTo(0.7f * w + left, bottom + h / 10 + h / 7);
		path.cubicTo(0.97f * w + left, bottom + h / 10 + h / 7, 
				0.97f * w + left, top - 17 * h / 30,
				0.7f * w + left, top - 17 * h / 30);
		path.lineTo(0.6f * w + left, top - 17 * h / 30);
		path.lineTo(0.6f * w + left, bottom + h / 10);
		
		// Inner bowl of the "P"
		path.moveTo(0.7f * w + left, h / 7 + bottom + 0.18f * h);
		path.cubicTo(0.85f * w + left, h / 7 + bottom + 0.18f * h, 
				0.85f * w + left, top - 17 * h / 30 - 0.08f * h,
				0.7f * w + left, top - 17 * h / 30 - 0.08f * h);
		path.lineTo(0.7f * w + left, h / 7 + bottom + 0.18f * h);
		
		return path;
	}
	
	public static Path buildParagraphPath(RectF rect) {
		Path path = new Path();
		float left = rect.left;
		float bottom = rect.bottom;
		float right = rect.right;
		float top = rect.top;
		float w = right - left;
		float h = top - bottom;
		
		// Top edge and outer stem
		path.moveTo(left + w / 2, top - h / 15);
		path.lineTo(0.7f * w + left, top - h / 15);
		path.lineTo(0.7f * w + left, bottom + h / 15);
		
		// Inner stem
		path.lineTo(0.634f * w + left, bottom + h / 15);
		path.lineTo(0.634f * w + left, top - h * 2 / 15);
		
		// Stem next to the bowl
		path.lineTo(w * 0.566f + left, top - h * 2 / 15);
		path.lineTo(w * 0.566f + left, bottom + h / 15);
		path.lineTo(left + w / 2, bottom + h / 15);
		
		// Bowl of the pilcrow
		path.lineTo(left + w / 2, top - h / 15 - h * 0.4f);
		path.cubicTo(w * 0.2f + left, top - h / 15 - h * 0.4f, 
				w * 0.2f + left, top - h / 15,
				left + w / 2, top - h / 15);
		return path;
	}
	
	public static Path buildInsertPath(RectF rect) {
		Path path = new Path();
		float left = rect.left;
		float bottom = rect.bottom;
		float right = rect.right;
		float top = rect.top;
		float w = right - left;
		float h = top - bottom;
		
		// Caret triangle
		path.moveTo(left + w / 10, bottom + h / 10);
		path.lineTo(left + w / 2, top - h * 2 / 15);
		path.lineTo(right - w / 10, bottom + h / 10);
		path.lineTo(left + w / 10, bottom + h / 10);

		return path;
	}
	
	// Text annotation icon types
	/**
	 * Comment
	 */
	public static final int TA_ANNOTICON_COMMENT            = 1;
	/**
	 * Key
	 */
	public static final int TA_ANNOTICON_KEY                = 2;
	/**
	 * Note
	 */
	public static final int TA_ANNOTICON_NOTE               = 3;
	/**
	 * Help
	 */
	public static final int TA_ANNOTICON_HELP               = 4;
	/**
	 * New paragraph
	 */
	public static final int TA_ANNOTICON_NEWPARAGRAPH       = 5;
	/**
	 * Paragraph
	 */
	public static final int TA_ANNOTICON_PARAGRAPH          = 6;
	/**
	 * Insert
	 */
	public static final int TA_ANNOTICON_INSERT             = 7;

}
