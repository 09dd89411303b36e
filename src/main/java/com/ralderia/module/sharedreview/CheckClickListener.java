/*
 * Handles a tap on the check icon. It first takes the reader out of state 2. With no network, it
 * shows a toast and switches the module offline; otherwise it disables the icon and asks the
 * controller to refresh with argument 2.
 */
package com.ralderia.module.sharedreview;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.NetworkUtil;

class CheckClickListener implements OnClickListener {
	final SharedReviewModule module;
	CheckClickListener(SharedReviewModule module) {
		this.module = module;
	}
	@Override
	public void onClick(View v) {
		// leave view mode 2 before handling the click
		if(module.reader.getState() == 2) {
			module.reader.setState(4);
		}

		if (NetworkUtil.isNetworkAvailable(module.reader.getMainFrame()
				.getContext()) == false) {
            AppHub.getInstance().getDialogManager().showToast(AppResource
                    .getId(AppResource.R2.string,
                            "rv_sharereview_toast_internetdisable", R.string.rv_sharereview_toast_internetdisable), Toast.LENGTH_SHORT);
			// 网络无法连接的情况
			module.showOffline();
		} else {
			// showOnline enables the icon again, and so does opening another shared-review
			// document.
			module.checkIcon.setEnabled(false);
			module.reviewController.refresh(2);
		}
	}
}
