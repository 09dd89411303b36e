/*
 * Menu handler that, on click, asks BillingDispatcher to purchase AppSku.PASSWORD from the main
 * frame's activity. It hands the outcome to an EncryptSwitchCheckListener, which reaches the
 * module through this object.
 */
package com.ralderia.security.standard;

import com.ralderia.app.AppHub;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.BillingDispatcher;

class EncryptClickListener implements com.ralderia.view.menu.MenuItemListener {

	final StandardPwdModule module;

	EncryptClickListener(StandardPwdModule m) {
		module = m;
	}

	@Override
	public void onItemClick(com.ralderia.view.menu.MenuItem item) {
		BillingDispatcher.purchase(AppHub.getInstance()
				.getReaderManager().getMainFrame().getActivity(), AppSku.PASSWORD,
				new EncryptSwitchCheckListener(this));
	}
}
