package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class TipsOkClickListener implements View.OnClickListener {
	final TipsHandler tipsHandler;
	final ActionDialog tipsDialog;

	TipsOkClickListener(TipsHandler parent, ActionDialog dialog) {
		tipsHandler = parent;
		tipsDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		tipsDialog.dismiss();
		// Connects every server named "Zaltero Cloud"; the loop does not stop at the first match.
		// Each connect result switches to view mode 0.
		for (int i = 0; i < tipsHandler.owner.serverList.size(); i++) {
			if (tipsHandler.owner.serverList.get(i).getName()
					.equals("Zaltero Cloud")) {
				tipsHandler.owner.serverList.get(i).startAuth(tipsHandler.owner.fileBrowserLayout,
						new TipsRefreshCallback(this));
			}
		}
	}
}
