/*
 * Receives the page fetched for a pending comment: on success it adds a CreatedAnnot built from
 * the task's stored box, page index, name, subject and contents; on failure it reports null and
 * false to the task's callback, if one exists.
 */
package com.ralderia.view.reply;

import com.ralderia.app.common.BaseListener;
import com.ralderia.doc.model.DM_Page;

class AddAnnotCallback extends BaseListener<DM_Page, Void, Void>
{
	final AnnotCreateCallback task;
	AddAnnotCallback(AnnotCreateCallback t)
	{
		task = t;
	}
	@Override
	public void onResult(boolean success, DM_Page page, Void v0, Void v1)
	{
		if(success)
		{
			page.addAnnot(new CreatedAnnot(this, task.bbox, 
					task.pageIndex, task.name, task.subject, task.contents), true, task.callback);
		}
		else if(task.callback != null)
		{
			task.callback.onResult(null, false, page);
		}
	}
}
