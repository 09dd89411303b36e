package com.ralderia.annot.polygon;

import com.ralderia.app.util.AnnotSettings;
import com.ralderia.doc.model.StyleSettings;

/**
 * The polygon style kept in the settings under "Polygon": colour, opacity and line width that a
 * selected polygon's edits are copied to while the navigator asks for style sync.
 */
class PolygonStyleSettings implements StyleSettings {

	private static final String GROUP = "Polygon";

	@Override
	public void setColor(int color) {
		AnnotSettings.putValue(GROUP, "color", color);
	}

	@Override
	public void setOpacity(int opacity) {
		AnnotSettings.putValue(GROUP, "opacity", opacity);
	}

	@Override
	public void setLineWidth(float lineWidth) {
		AnnotSettings.putValue(GROUP, "lineWidth", lineWidth);
	}
}
