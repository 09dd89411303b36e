package com.ralderia.annot.ink;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

/**
 * Properties of an ink annotation: the general ones plus its strokes, each a list of points in
 * PDF page space.
 */
public interface InkProperties extends AnnotProperties {
	ArrayList<ArrayList<PointF>> getInkPaths();
}
