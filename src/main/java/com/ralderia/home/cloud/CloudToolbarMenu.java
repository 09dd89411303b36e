/*
 * Toolbar "more" menu for the cloud screen, built with its header hidden. updateItems rebuilds the
 * three entries for a server name. showAsDropDown opens the menu under an anchor, shifted by the
 * app's horizontal drop-down offset.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class CloudToolbarMenu extends CloudPopupMenu {
	public CloudToolbarMenu(Context context) {
		super(context);

		this.menuView.getHeaderView().setVisibility(View.GONE);
	}

	public void updateItems(String serverName) {
		this.items.clear();

		// The name match ignores case, so "zaltero cloud" also gets the search entry. Any other
		// name gets "new folder" instead. Both branches share upload, sync and the same
		// background.
		if (serverName.equalsIgnoreCase("Zaltero Cloud")) {
			addItem(R.string.cloud_toolbar_more_upload);
			addItem(R.string.cloud_toolbar_more_sync);
			addItem(R.string.fm_search);
			setBackgroundDrawable(AppHub.getInstance().getContext()
					.getResources()
					.getDrawable(R.drawable._9_30500_hm_popup_bg));
		} else {
			addItem(R.string.cloud_toolbar_more_upload);
			addItem(R.string.cloud_toolbar_more_sync);
			addItem(R.string.fm_new_folder);
			setBackgroundDrawable(AppHub.getInstance().getContext()
					.getResources()
					.getDrawable(R.drawable._9_30500_hm_popup_bg));
		}
	}

	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor, AppHub.getInstance().getUtils()
				.getDropDownOffsetX(), 0);
	}
}
