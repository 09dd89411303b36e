/*
 * Runs after a transformed polygon has been written back. If the handler's annotation is no longer
 * the document's current one, it clears the handler's selection and dirty state.
 */
package com.ralderia.annot.polygon;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CurrentAnnotChecker implements AnnotResultCallback
{
	final PolygonAnnotHandler owner;

	CurrentAnnotChecker(PolygonAnnotHandler o)
	{
		owner = o;
	}

	@Override
	public void onResult(DM_Event event, boolean changed,
			DM_Page page)
	{
		if (owner.annot != owner.docView.getDocument().getCurrentAnnot()) {
			owner.resetState();
		}
	}
}
