/*
 * Click listener that makes the owning cloud home module call refreshServers whenever its view is
 * clicked.
 */
package com.ralderia.home.cloud;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener
{
	final CloudHomeModule owner;
	ActionClickListener2(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.refreshServers();
	}
}
