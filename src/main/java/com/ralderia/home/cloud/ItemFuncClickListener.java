/*
 * Clicking a row's function icon makes that row's holder the adapter's selected one, which reveals
 * its function layout.
 */
package com.ralderia.home.cloud;

import android.view.View;

class ItemFuncClickListener implements View.OnClickListener
{
	final ViewHolder holder;
	final FileListAdapter owner;
	
	ItemFuncClickListener(FileListAdapter owner, ViewHolder holder)
	{
		this.owner = owner;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.setSelectedHolder(holder);
	}
}
