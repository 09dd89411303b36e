/*
 * Adapts the result of modifying a polygon to an AnnotResultCallback. Success and page are
 * forwarded with a null event, the changed annotation is dropped, and a null listener makes it do
 * nothing.
 */
package com.ralderia.annot.polygon;

import com.ralderia.app.common.BaseListener;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Annot;
import com.ralderia.doc.model.DM_Page;

class ModifyAnnotCallback extends BaseListener<DM_Page, DM_Annot, Void>
{
	final PolygonAnnotHandler owner;
	final AnnotResultCallback listener;

	ModifyAnnotCallback(PolygonAnnotHandler o, AnnotResultCallback l)
	{
		owner = o;
		listener = l;
	}

	@Override
	public void onResult(boolean success, DM_Page page, DM_Annot param, Void context)
	{
		if (listener != null) {
			listener.onResult(null, success, page);
		}
	}
}
