package com.ralderia.annot.polygon;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.ralderia.doc.PageView;

import java.util.ArrayList;

/**
 * Vertex work of the polygon handler: copies, the outline path on a page view, and moves of the
 * vertices by a page view matrix. Vertices are in PDF page space.
 */
class VertexHelper {

	/**
	 * A list of new points with the same values; null gives null.
	 */
	static ArrayList<PointF> copyVertices(ArrayList<PointF> vertices) {
		if (vertices == null)
			return null;
		ArrayList<PointF> copy = new ArrayList<PointF>(vertices.size());
		for (PointF vertex : vertices)
			copy.add(new PointF(vertex.x, vertex.y));
		return copy;
	}

	/**
	 * Maps each vertex to the page view, through m, and back to PDF space, in place.
	 */
	static void transformVertices(PageView pageView, ArrayList<PointF> vertices, Matrix m) {
		Matrix toView = pageView.getMatrix();
		for (PointF vertex : vertices) {
			float[] pt = { vertex.x, vertex.y };
			toView.mapPoints(pt);
			m.mapPoints(pt);
			vertex.set(pt[0], pt[1]);
			pageView.convertToPdfPoint(vertex);
		}
	}

	/**
	 * The closed outline through the vertices, in page view coordinates.
	 */
	Path createPath(PageView pageView, PLG_Annot annot) {
		Path path = new Path();
		ArrayList<PointF> vertices = annot.getVertices();
		if (vertices == null)
			return path;
		Matrix toView = pageView.getMatrix();
		for (int i = 0; i < vertices.size(); i++) {
			float[] pt = { vertices.get(i).x, vertices.get(i).y };
			toView.mapPoints(pt);
			if (i == 0)
				path.moveTo(pt[0], pt[1]);
			else
				path.lineTo(pt[0], pt[1]);
		}
		path.close();
		return path;
	}

	/**
	 * The property bar's properties for a polygon, by the ids of setupPropertyBar: 1 colour,
	 * 2 opacity, 4 line width.
	 */
	long getPropertyFlags() {
		return 1L | 2L | 4L;
	}
}
