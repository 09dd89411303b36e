/*
 * Shows the task list and sets taskListShown, which CloudTaskHandler checks before it touches any
 * task row.
 */
package com.ralderia.home.cloud;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final CloudHomeModule owner;

	RefreshClickListener(CloudHomeModule parent) {
		owner = parent;
	}

	@Override
	public void onClick(View v) {
		owner.showTaskList();
		owner.taskListShown = true;
	}
}
