/*
 * Opens the drawer of the home view, reached through AppHub's home manager, whenever the view this
 * listener is attached to is clicked.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppHub;

class ActionClickListener implements View.OnClickListener {
	final CloudHomeModule owner;

	ActionClickListener(CloudHomeModule parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) {
		AppHub.getInstance().getHomeManager().getHomeView().openDrawer();
	}
}
