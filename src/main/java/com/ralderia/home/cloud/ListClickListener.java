/*
 * On click, gathers the file browser's checked items and shows the dialog built by
 * createDeleteDialog for them.
 */
package com.ralderia.home.cloud;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.ralderia.view.dialog.ActionDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

class ListClickListener implements View.OnClickListener
{
	final CloudHomeModule owner;
	ListClickListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		// dialogShowing blocks repeat taps from stacking a second dialog; it is set only after
		// show.
		if( !owner.dialogShowing )
		{
			List<CloudFile2> list = new ArrayList<CloudFile2>(0);
			for( FileItem item : owner.fileBrowserAdapter.getCheckedItems() )
			{
				// Every checked item must be a CloudFile2, because any other FileItem makes this
				// cast throw ClassCastException.
				list.add( (CloudFile2)item );
			}
			ActionDialog callback = owner.createDeleteDialog(list);
			callback.show();
			owner.dialogShowing = true;
		}
	}
}
