package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

public interface PageChangeListener
{

	/**
	 * Only the index from before the change is passed.
	 */
	void onPageChanged(DM_Document doc, int oldPageIndex);
}
