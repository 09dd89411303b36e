/*
 * Presents a line annotation's stored config as LineProperties: its two points, its two ending
 * styles, a fixed property mask and a caption flag.
 */
package com.ralderia.module.sharedreview;

import android.graphics.PointF;

import com.ralderia.annot.line.LineProperties;

import java.util.ArrayList;

class LineAnnot extends ShareAnnotBase implements LineProperties {
	final ReviewSession owner5;

	public LineAnnot(ReviewSession owner, AnnotConfig annot) {
		super(owner, annot);
		owner5 = owner;
	}

	@Override
	public ArrayList<PointF> getPoints() {
		ArrayList<PointF> pointList = new ArrayList<PointF>();
		// The list index is meaningful: index 0 holds startPoint and index 1 holds endPoint, and
		// getLineEndings keeps the same order.
		pointList.add(owner5.converter.toPoint(annot.startPoint));
		pointList.add(owner5.converter.toPoint(annot.endPoint));
		return pointList;
	}

	@Override
	public ArrayList<String> getLineEndings() {
		ArrayList<String> styleList = new ArrayList<String>();
		styleList.add(annot.startEnding);
		styleList.add(annot.endEnding);
		return styleList;
	}

	@Override
	public long getPropertyMask() {
		// This fixed mask replaces the one returned by ShareAnnotBase.
		return 64424771583L;
	}

	@Override
	public boolean isCaptionEnabled() {
		// Only the exact lowercase text "yes" enables the caption, so "Yes" returns false.
		return annot.captionFlag.equals("yes");
	}
}
