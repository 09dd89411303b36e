/*
 * Turns text saved in the reply dialog into a new comment on the same page and box as the
 * replied-to annotation, then reopens the comments screen. It supplies no starting text.
 */
package com.ralderia.view.reply;

import com.ralderia.app.util.RectConverter;
import com.ralderia.doc.model.DM_Annot;

final class ReplySubmitter implements ReplyText
{
	final DM_Annot annot;
	ReplySubmitter(DM_Annot a){annot = a;}
	@Override
	public String getText()
	{
		return null;
	}

	@Override
	public void setText(String newText)
	{
		CommentRefreshCallback refreshCallback = new CommentRefreshCallback(this);
		AnnotDialogs.addComment(annot.getBBox(), annot.getPage()
				.getPageIndex(), RectConverter.getUserName(null), 
				annot.getNM(), newText, refreshCallback);
	}
}
