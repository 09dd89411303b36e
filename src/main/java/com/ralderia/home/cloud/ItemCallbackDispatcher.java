/*
 * Item click listener for the server list. It starts authentication on the server at the clicked
 * index, passing the file browser layout. Its ItemCallback then returns the module to mode 0.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.AdapterView;

class ItemCallbackDispatcher implements AdapterView.OnItemClickListener
{
	final CloudHomeModule owner;
	ItemCallbackDispatcher(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int index, long id)
	{
		owner.serverList.get(index).startAuth(owner.fileBrowserLayout, new ItemCallback(this));
	}
}
