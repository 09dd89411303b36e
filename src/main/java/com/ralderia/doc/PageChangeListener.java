package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

/**
 * DocumentManager calls onZoomChanged; each name forwards to the next, so an implementor
 * overrides any one of them.
 */
public interface PageChangeListener
{

	default void onZoomChanged(DM_Document doc, int oldPageIndex) {
		onPageChanged(doc, oldPageIndex);
	}

	/**
	 * Only the index from before the change is passed.
	 */
	default void onPageChanged(DM_Document doc, int oldPageIndex) {
		onSecurityChanged(doc, oldPageIndex);
	}

	default void onSecurityChanged(DM_Document doc, int oldPageIndex) {
	}
}
