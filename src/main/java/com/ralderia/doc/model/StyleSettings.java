package com.ralderia.doc.model;

/**
 * Default style of an annotation tool: the values new annotations of its type start with. Edits
 * of the selected annotation are copied here while the navigator asks for style sync.
 */
public interface StyleSettings {
	void setColor(int color);

	void setOpacity(int opacity);

	void setLineWidth(float lineWidth);
}
