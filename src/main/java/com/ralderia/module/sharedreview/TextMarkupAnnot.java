/*
 * Presents a text markup annotation as TextMarkupProperties, with its quad points converted to a
 * point list.
 */
package com.ralderia.module.sharedreview;

import android.graphics.PointF;

import com.ralderia.annot.tm.TextMarkupProperties;

import java.util.ArrayList;

class TextMarkupAnnot extends ShareAnnotBase implements TextMarkupProperties {
	final ReviewSession owner6;

	public TextMarkupAnnot(ReviewSession owner, AnnotConfig annot) {
		super(owner, annot);
		owner6 = owner;
	}

	@Override
	public ArrayList<PointF> getPoints() {
		return owner6.converter.toPointList(annot.quadPoints);
	}

	@Override
	public String getType() {
		String type;
		// "strikeout" needs an inner capital, "StrikeOut", which the base class's first-letter
		// rule would not produce.
		if (annot.type.equals("strikeout"))
			type = "StrikeOut";
		else
			type = super.getType();
		return type;
	}
}
