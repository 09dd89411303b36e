/*
 * Handles a tap on the online icon, checking conditions in order. An ended review only gets a
 * status toast, and no network forces the module offline. An SMB review with no stored password
 * asks for one. Otherwise the tap toggles hasPendingRequest between offline and an online attempt.
 */
package com.ralderia.module.sharedreview;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.NetworkUtil;

class OnlineClickListener implements OnClickListener {
	final SharedReviewModule module;
	OnlineClickListener(SharedReviewModule module) {
		this.module = module;
	}
	@Override
	public void onClick(View v) {
		// leave view mode 2 before handling the click
		if(module.reader.getState() == 2) {
			module.reader.setState(4);
		}
		if (module.reviewController.isReviewEnded()) {
            AppHub.getInstance().getDialogManager().showToast(AppResource
                    .getString(module.reader.getMainFrame().getContext(),
                            "rv_sharereview_docinfo_status_over", R.string.rv_sharereview_docinfo_status_over), Toast.LENGTH_SHORT);
		} else if (!NetworkUtil.isNetworkAvailable(module.reader.getMainFrame()
				.getContext())) {
            AppHub.getInstance().getDialogManager().showToast(AppResource.getId(AppResource
							.R2.string,
					"rv_sharereview_toast_internetdisable",
                    R.string.rv_sharereview_toast_internetdisable), Toast.LENGTH_SHORT);
			module.hasPendingRequest = true;
			// 网络无法连接的情况
			module.showOffline();
		} else {
			// An absent SMB_Passwd reads as the default empty string, so a length below 1 covers
			// both absent and empty, and the toggle below is skipped.
			if (module.reviewController
					.isSmbReview()
					&& AppHub.getInstance().getPrefs()
							.getString("ShareReviewModule",
									"SMB_Passwd",
									"").length() < 1) {
				module.reviewController.requestPassword();
			} else {
				// toggle between offline and online
				module.hasPendingRequest = !module.hasPendingRequest;
				// Right after a document opens the flag is false, so one tap makes it true and
				// goes offline. The next tap clears it and asks the controller to go online by
				// review kind, without changing any icons here.
				if (module.hasPendingRequest) {
					module.showOffline();
				} else {
					if (module.reviewController
							.isSmbReview()) {
						module.reviewController.goOnlineSmb();
					} else if (module.reviewController
							.isServerReview()) {
						module.reviewController.goOnlineServer();
					} else {
						module.reviewController.goOnlineDefault();
					}
				}
			}
		}
	}
}
