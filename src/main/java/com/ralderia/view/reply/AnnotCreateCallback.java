/*
 * Holds the values for a new comment until a name is chosen. Then it asks the open document for
 * the page at pageIndex and passes itself to an AddAnnotCallback, which reads these fields once
 * the page arrives.
 */
package com.ralderia.view.reply;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.NameCallback;
import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_RectF;

final class AnnotCreateCallback implements NameCallback
{
	final int pageIndex;
	final DM_RectF bbox;
	final String name, subject, contents;
	final AnnotResultCallback callback;
	AnnotCreateCallback(int pi, DM_RectF f, String n, 
			String s, String c, AnnotResultCallback cb)
	{
		pageIndex = pi;
		bbox = f;
		name = n;
		subject = s;
		contents = c;
		callback = cb;
	}
	@Override
	public void onNameChosen(String newName)
	{
		AppHub.getInstance().getReaderManager()
		.getDocumentManager().getDocument().getPage(pageIndex, new AddAnnotCallback(this));
	}
}
