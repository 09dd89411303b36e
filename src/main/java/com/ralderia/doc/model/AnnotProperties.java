package com.ralderia.doc.model;

import java.util.ArrayList;

/**
 * Values for creating or changing an annotation. getModifiedFlags tells which of them to apply;
 * the bits are the DM_Annot.PROP_* values, and bits from 32 up belong to the type's own data.
 *
 * Implementors use other names for some getters; each pair forwards both ways, so an implementor
 * overrides either name. Getters that only some sources have return "not given" (null, 0 or -1)
 * unless overridden.
 */
public interface AnnotProperties {
	String getType();

	int getColor();

	/** 0 to 255. */
	int getOpacity();

	String getSubject();

	String getAuthor();

	String getModifiedDate();

	ArrayList<Float> getDashes();

	String getReplyTo();

	default String getNM() {
		return getId();
	}

	default String getId() {
		return getNM();
	}

	default DM_RectF getBBox() {
		return getRect();
	}

	default DM_RectF getRect() {
		return getBBox();
	}

	default long getModifiedFlags() {
		return getPropertyMask();
	}

	default long getPropertyMask() {
		return getModifiedFlags();
	}

	default float getLineWidth() {
		return getBorderWidth();
	}

	default float getBorderWidth() {
		return getLineWidth();
	}

	default String getContents() {
		return null;
	}

	default int getPageIndex() {
		return -1;
	}

	default int getFlags() {
		return 0;
	}

	default String getCreationDate() {
		return null;
	}

	default String getIntent() {
		return null;
	}

	default String getBorderStyle() {
		return null;
	}

	default String getReplyType() {
		return null;
	}

	default int getFillColor() {
		return 0;
	}

	default String getIconName() {
		return null;
	}

	default String getFontFamily() {
		return null;
	}

	default String getParentId() {
		return null;
	}

	default int getRotation() {
		return 0;
	}

	default String getName() {
		return null;
	}
}
