/*
 * Switches the owning cloud module to view mode 2 on click.
 */
package com.ralderia.home.cloud;

import android.view.View;

class TabTwoClickListener implements View.OnClickListener {
	final CloudHomeModule owner;

	TabTwoClickListener(CloudHomeModule parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) {
		owner.setViewMode(2);
	}
}
