package com.ralderia.annot.text;

import com.ralderia.doc.model.AnnotProperties;

/**
 * Properties of a note (text) annotation: the general ones plus its text and the module that
 * made it.
 */
public interface NoteProperties extends AnnotProperties {
	String getContent();

	String getModuleName();
}
