/*
 * Handles clicks in the module's "more" popup menu and routes each entry by its item id to a
 * module action.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.AdapterView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.view.dialog.ActionDialog;

class MenuItemClickListener implements AdapterView.OnItemClickListener
{
	final CloudHomeModule owner;
	MenuItemClickListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The popup is dismissed first for every entry, including an id that matches no branch,
		// which then does nothing more.
		owner.moreMenu.dismiss();
		// The adapter's item id is the text resource id of the row (see CloudPopupAdapter).
		if (id == R.string.cloud_toolbar_more_upload)
		{
			owner.uploadFile();
		}
		else if (id == R.string.cloud_toolbar_more_sync)
		{
			owner.refreshServers();
		}
		else if (id == R.id.menu_item_more_download)
		{
			// taskListShown is recorded after the list is shown, so the module can tell that the
			// list is open.
			owner.showTaskList();
			owner.taskListShown = true;
		}
		else if (id == R.string.fm_new_folder)
		{
			// Same dialogShowing guard as the other dialog triggers, so a second tap cannot open
			// two folder dialogs.
			if( !owner.dialogShowing )
			{
				ActionDialog callback = owner.createFolderDialog();
				callback.show();
				owner.dialogShowing = true;
			}
		}
		else if (id == R.string.fm_search)
		{
			SearchListener callback = new SearchListener();
			callback.setData(owner.selectedItems);
			callback.start();
		}
	}
}
