package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppHub;

class OpenPopupClickListener implements View.OnClickListener {
	final CloudHomeModule owner;

	OpenPopupClickListener(CloudHomeModule module) {
		this.owner = module;
	}

	public void onClick(View view) {
		// Makes this module the current page, then closes the drawer the item sits in.
		AppHub.getInstance().getHomeManager().switchPage(this.owner);

		AppHub.getInstance().getHomeManager().getHomeView().closeDrawer();
	}
}
