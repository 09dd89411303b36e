/*
 * Presents an ink annotation's stored paths as InkProperties, converting the inkPaths string
 * through the session's converter.
 */
package com.ralderia.module.sharedreview;

import android.graphics.PointF;

import com.ralderia.annot.ink.InkProperties;

import java.util.ArrayList;

class InkAnnot extends ShareAnnotBase implements InkProperties {
	final ReviewSession owner4;

	public InkAnnot(ReviewSession owner, AnnotConfig annot) {
		super(owner, annot);
		owner4 = owner;
	}

	@Override
	public ArrayList<ArrayList<PointF>> getInkPaths() {
		ArrayList<ArrayList<PointF>> result;
		// A missing inkPaths value yields an empty list instead of null, so callers can iterate
		// without a null check.
		if (annot.inkPaths == null)
			result = new ArrayList<ArrayList<PointF>>();
		else
			result = owner4.converter.toInkPaths(annot.inkPaths);
		return result;
	}
}
