/*
 * Click handler that restarts authorization of the server at a fixed serverList index, inside the
 * file browser layout; its RetryCallback then switches to view mode 0.
 */
package com.ralderia.home.cloud;

import android.view.View;

class ItemRetryClickListener implements View.OnClickListener {
	final CloudHomeModule owner;
	private int index;

	ItemRetryClickListener(CloudHomeModule host, int index) {
		this.owner = host;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		owner.serverList.get(index).startAuth(owner.fileBrowserLayout,
				new RetryCallback(this));
	}
}
