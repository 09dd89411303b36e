package com.ralderia.annot.ft.callout;

import com.ralderia.doc.model.AnnotProperties;
import com.ralderia.doc.model.DM_PointF;
import com.ralderia.doc.model.DM_RectF;

/**
 * Properties of a callout (free text with a leader line): the general ones plus its font, the
 * three points of the line, the text box inside the rect and the callout type.
 */
public interface CalloutProperties extends AnnotProperties {
	String getFontName();

	float getFontSize();

	DM_PointF getStartPoint();

	DM_PointF getKneePoint();

	DM_PointF getEndPoint();

	DM_RectF getInnerRect();

	int getCalloutType();
}
