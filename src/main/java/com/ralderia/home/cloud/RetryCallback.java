/*
 * Whatever the authorization result, switches the owning module back to view mode 0.
 */
package com.ralderia.home.cloud;

class RetryCallback implements CloudCallback {
	final ItemRetryClickListener parent;

	RetryCallback(ItemRetryClickListener parentListener) {
		parent = parentListener;
	}

	@Override
	public void onResult(int result) {
		parent.owner.setViewMode(0);
	}
}
