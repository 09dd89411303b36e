/*
 * Click listener that opens the owning module's server menu by calling showServerMenu.
 */
package com.ralderia.home.cloud;

import android.view.View;

class RefreshClickListener2 implements View.OnClickListener
{
	final CloudHomeModule owner;
	RefreshClickListener2(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.showServerMenu();
	}
}
