/*
 * Switches the cloud module to view mode 0 whatever the authorization result.
 */
package com.ralderia.home.cloud;

class TipsRefreshCallback implements CloudCallback {
	final TipsOkClickListener parent;

	TipsRefreshCallback(TipsOkClickListener parentListener) {
		parent = parentListener;
	}

	@Override
	public void onResult(int result) {
		parent.tipsHandler.owner.setViewMode(0);
	}
}
