/*
 * Closes the tips dialog and opens the add-server view when online, or the server list otherwise.
 * It then shows the file bottom bar and unlocks the drawer, just as TipsHandler does when no tips
 * are shown.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.ActionDialog;

class TipsCloseClickListener implements View.OnClickListener {
	final TipsHandler tipsHandler;
	final ActionDialog tipsDialog;

	TipsCloseClickListener(TipsHandler parent, ActionDialog dialog) {
		tipsHandler = parent;
		tipsDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		tipsDialog.dismiss();
		if (AppHub.getInstance().getUtils()
				.isOnline())
			tipsHandler.owner.showAddServerView();
		else
			tipsHandler.owner.showServerListView();
		tipsHandler.owner.showFileBottomBar();
		AppHub.getInstance().getHomeManager()
				.getHomeView().setDrawerLocked(false);
	}
}
