/*
 * On click, builds a SearchListener with the module's selectedItems and starts it. The menu's
 * search entry runs these same steps.
 */
package com.ralderia.home.cloud;

import android.view.View;

class ExportClickListener implements View.OnClickListener
{
	final CloudHomeModule owner;
	ExportClickListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		SearchListener callback = new SearchListener();
		callback.setData(owner.selectedItems);
		callback.start();
	}
}
