package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppHub;

class OpenPopupClickListener implements View.OnClickListener {
	final CloudHomeModule owner;

	OpenPopupClickListener(CloudHomeModule module) {
		this.owner = module;
	}

	public void onClick(View view) {
		// Makes this module active before the shared popup menu is shown.
		AppHub.getInstance().getHomeManager().setActiveModule(this.owner);

		AppHub.getInstance().getHomeManager().getPopupMenu().show();
	}
}
