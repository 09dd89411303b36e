/*
 * Presents a note annotation's text as NoteProperties and reports the module name
 * "ShareReviewModule".
 */
package com.ralderia.module.sharedreview;

import com.ralderia.annot.text.NoteProperties;

class TextAnnot extends ShareAnnotBase implements NoteProperties {
	final ReviewSession owner8;

	public TextAnnot(ReviewSession owner, AnnotConfig annot) {
		super(owner, annot);
		owner8 = owner;
	}

	@Override
	public String getContent() {
		String content;
		// A missing text returns the empty string, never null.
		if (annot.text == null)
			content = "";
		else
			content = annot.text;
		return content;
	}

	@Override
	public String getModuleName() {
		return "ShareReviewModule";
	}
}
