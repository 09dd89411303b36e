package com.ralderia.home.cloud;

import android.view.View;
import android.widget.AdapterView;

import com.Zaltero.Mobile.PDF.R;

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
		// Closed first so every branch leaves the menu dismissed.
		owner.moreMenu.dismiss();
		// Compares the adapter item id, so the menu adapter must return these resource ids from
		// getItemId.
		if (id == R.id.menu_item_upload)
		{
			owner.uploadFile();
		}
		else if (id == R.id.menu_item_reload)
		{
			owner.refreshServers();
		}
		else if (id == R.id.menu_item_more_download)
		{
			owner.showTaskList();
			owner.flagAn = true;
		}
		else if (id == R.id.menu_item_more_newfolder)
		{
			// flagAq blocks a second folder dialog while one is open.
			if( !owner.flagAq )
			{
				InputCallback callback = owner.createFolderDialog();
				callback.show();
				owner.flagAq = true;
			}
		}
		else if (id == R.id.menu_item_more_search)
		{
			SearchListener callback = new SearchListener();
			callback.setData(owner.selectedItems);
			callback.start();
		}
	}
}
