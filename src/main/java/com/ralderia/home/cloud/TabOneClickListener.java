/*
 * Switches the owning cloud module to view mode 0 on click.
 */
package com.ralderia.home.cloud;

import android.view.View;

class TabOneClickListener implements View.OnClickListener {
	final CloudHomeModule owner;

	TabOneClickListener(CloudHomeModule parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) {
		owner.setViewMode(0);
	}
}
