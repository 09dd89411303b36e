/*
 * Adapts the result of removing a polygon to an AnnotResultCallback. Success and page are passed
 * on with a null event, and a null listener makes it do nothing.
 */
package com.ralderia.annot.polygon;

import com.ralderia.app.common.BaseListener;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Page;

class DeleteAnnotCallback extends BaseListener<DM_Page, Void, Void>
{
	final PolygonAnnotHandler owner;
	final AnnotResultCallback listener;

	DeleteAnnotCallback(PolygonAnnotHandler o, AnnotResultCallback l)
	{
		owner = o;
		listener = l;
	}

	@Override
	public void onResult(boolean success, DM_Page page, Void param, Void context)
	{
		if (listener != null)
			listener.onResult(null, success, page);
	}
}
