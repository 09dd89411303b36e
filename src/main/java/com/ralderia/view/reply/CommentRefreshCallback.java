/*
 * Reopens the comments screen for the replied-to annotation once adding the reply finishes,
 * whether or not it succeeded.
 */
package com.ralderia.view.reply;

import com.ralderia.doc.model.AnnotResultCallback;
import com.ralderia.doc.model.DM_Event;
import com.ralderia.doc.model.DM_Page;

class CommentRefreshCallback implements AnnotResultCallback
{
	final ReplySubmitter reply;
	CommentRefreshCallback(ReplySubmitter r)
	{
		reply = r;
	}
	@Override
	public void onResult(DM_Event event, boolean success, DM_Page page) {
		AnnotDialogs.showCommentsDialog(reply.annot);
	}
}
