/*
 * A new comment annotation built from the values carried by an AddAnnotCallback. Its author is
 * read from the currently open document on each call rather than stored.
 */
package com.ralderia.view.reply;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.DM_RectF;

class CreatedAnnot extends AbstractReplyAnnot
{
	final AddAnnotCallback parentTask;
	CreatedAnnot(AddAnnotCallback c, DM_RectF r, int p, String n, String s, String con)
	{
		super(r, p, n, s, con);
		parentTask = c;
	}
	@Override
	public String getAuthor()
	{
		return RectConverter.getDocumentAuthor(AppHub.getInstance().getReaderManager().getDocumentManager().getDocument());
	}
	
}
