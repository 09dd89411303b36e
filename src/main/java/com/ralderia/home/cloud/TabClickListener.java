/*
 * Click listener that switches the owning module to view mode 3; the back key returns from mode 3
 * to mode 2.
 */
package com.ralderia.home.cloud;

import android.view.View;

class TabClickListener implements View.OnClickListener
{
	final CloudHomeModule owner;
	TabClickListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.setViewMode(3);
	}
}
