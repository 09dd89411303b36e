/*
 * Handles any message by closing the progress dialog, then either shows the one-time cloud tips
 * dialog or goes straight to the server views. The dialog's OK, close and dismiss listeners each
 * receive this handler so they can reach the module. When tips are shown, a cloud sync module is
 * also registered and loaded. showCloudTips is then cleared, so the dialog appears only once.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.AppModule;
import com.ralderia.home.cloud.auth.ZalteroCloudSync;
import com.ralderia.view.dialog.ActionDialog;

class TipsHandler extends Handler {
	final CloudHomeModule owner;

	TipsHandler(CloudHomeModule parent) {
		owner = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
			// dismiss can throw IllegalArgumentException; it is caught here so the rest of the
			// handler still runs.
			try {
				owner.progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		if (owner.showCloudTips) {
			ActionDialog tipsDialog2 = new ActionDialog(AppHub.getInstance()
					.getHomeManager().getActivity());
			tipsDialog2
					.setTitle(R.string.cloud_foxitcloud_tips_title);
			tipsDialog2
					.getMessageView()
					.setText(
							R.string.cloud_foxitcloud_tips_content);
			tipsDialog2.getExtraView().setVisibility(View.GONE);
			tipsDialog2
					.getOkButton()
					.setText(R.string.cloud_foxitcloud_tips_ok);
			tipsDialog2
					.getCloseButton()
					.setText(R.string.fx_string_close);
			tipsDialog2.setOnDismissListener(new TipsDismissListener(this));
			tipsDialog2.getOkButton().setOnClickListener(new TipsOkClickListener(this, tipsDialog2));
			tipsDialog2.getCloseButton().setOnClickListener(new TipsCloseClickListener(this, tipsDialog2));
			tipsDialog2.show();

			// The sync module is registered only when no module named "Zaltero Cloud" exists, so
			// repeats do not add another.
			if (AppHub.getInstance().findModule(
					"Zaltero Cloud") == null) {
				AppModule fetSync = new ZalteroCloudSync();
				AppHub.getInstance().registerModule(fetSync);
				fetSync.loadModule();
			}
			// Clearing the flag sends later messages down the else path.
			owner.showCloudTips = false;
		} else {
			// Online users go to adding a server, offline users to the saved server list; the
			// drawer is unlocked in both cases.
			if (AppHub.getInstance().getUtils()
					.isOnline())
				owner.showAddServerView();
			else
				owner.showServerListView();
			owner.showFileBottomBar();
			AppHub.getInstance().getHomeManager()
					.getHomeView().setDrawerLocked(false);
		}
	}
}
