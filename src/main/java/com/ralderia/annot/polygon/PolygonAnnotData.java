/*
 * Polygon properties as handed to the handler, adding the vertex list to AnnotProperties.
 */
package com.ralderia.annot.polygon;

import android.graphics.PointF;

import com.ralderia.doc.model.AnnotProperties;

import java.util.ArrayList;

public interface PolygonAnnotData extends AnnotProperties {

	public ArrayList<PointF> getVertices();
}
