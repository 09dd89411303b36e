/*
 * Presents a typewriter free-text annotation as TypewriterProperties. Font, size and color come
 * from the rich appearance when one is set, and otherwise from the default appearance string.
 */
package com.ralderia.module.sharedreview;

import com.ralderia.annot.ft.typewriter.TypewriterProperties;
import com.ralderia.app.util.RectConverter;

class TypewriterAnnot extends ShareAnnotBase implements TypewriterProperties {
	final ReviewSession owner7;

	public TypewriterAnnot(ReviewSession owner, AnnotConfig annot) {
		super(owner, annot);
		owner7 = owner;
	}

	@Override
	public String getFontName() {
		// The converter call is chosen by whether a rich appearance exists, the same rule
		// getFontSize and getColor follow.
		return annot.richAppearance == null ? owner7.converter
				.fontName(annot.defaultAppearance) : owner7.converter
				.richFontName(annot.richAppearance);
	}

	@Override
	public float getFontSize() {
		float size;
		if (annot.richAppearance == null)
			size = Float.parseFloat(owner7.converter
					.fontSize(annot.defaultAppearance));
		else
			size = Float.parseFloat(owner7.converter
					.richFontSize(annot.richAppearance));
		return size;
	}

	@Override
	public int getColor() {
		int color;
		// Unlike the callout class, a missing rich appearance does not give 0. The color is read
		// from the default appearance, stripped of '#', parsed in base 16 and passed to
		// rgbToColor.
		if (annot.richAppearance == null) {
			color = XfdfConverter.rgbToColor(Integer.parseInt(
							owner7.converter.colorOf(annot.defaultAppearance)
									.replace("#", ""), 16));
		} else {
			String colorValue = owner7.converter.richColor(
					annot.richAppearance).replace("#", "");
			color = XfdfConverter
					.rgbToColor(Integer.parseInt(colorValue, 16));
		}
		return color;
	}

	@Override
	public String getType() {
		// The type is fixed and does not depend on annot.type.
		return "FreeTextTypewriter";
	}
}
