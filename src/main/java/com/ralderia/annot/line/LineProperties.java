package com.ralderia.annot.line;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

/**
 * Properties of a line annotation: the general ones plus its start and end points, the styles of
 * its two ends, and whether its contents show as a caption.
 */
public interface LineProperties extends AnnotProperties {
	ArrayList<PointF> getPoints();

	ArrayList<String> getLineEndings();

	boolean isCaptionEnabled();
}
