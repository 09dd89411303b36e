/*
 * Click listener that calls uploadFile on the owning cloud home module.
 */
package com.ralderia.home.cloud;

import android.view.View;

class SecondActionClickListener implements View.OnClickListener
{
	final CloudHomeModule owner;
	SecondActionClickListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		owner.uploadFile();
	}
}
