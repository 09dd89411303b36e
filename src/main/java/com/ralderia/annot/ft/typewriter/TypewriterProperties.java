package com.ralderia.annot.ft.typewriter;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Properties of a typewriter (free text) annotation: the general ones plus its font.
 */
public interface TypewriterProperties extends AnnotProperties {
	String getFontName();

	float getFontSize();
}
