/*
 * On completion, closes the module's progress dialog if it is showing, ignoring an
 * IllegalArgumentException from dismiss, then sends message 0 to the add-server handler.
 */
package com.ralderia.home.cloud;

class LoadingDismissCallback implements CloudTaskCallback {
	final CloudHomeModule owner;

	LoadingDismissCallback(CloudHomeModule parent) {
		owner = parent;
	}

	@Override
	public void onDone() {
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			try {
				owner.progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		owner.addServerHandler.sendEmptyMessage(0);
	}
}
