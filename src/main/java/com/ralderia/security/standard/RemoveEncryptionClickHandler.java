/*
 * Menu handler for the remove item: a click asks BillingDispatcher to purchase AppSku.PASSWORD
 * from the main frame's activity. RemoveEncryptionCheckListener then acts on the outcome through
 * this object's module.
 */
package com.ralderia.security.standard;

import com.ralderia.app.AppHub;
import com.ralderia.iab.AppSku;
import com.ralderia.iab.BillingDispatcher;

class RemoveEncryptionClickHandler implements com.ralderia.view.menu.MenuItemListener {

	final StandardPwdModule module;

	RemoveEncryptionClickHandler(StandardPwdModule m) {
		module = m;
	}

	@Override
	public void onItemClick(com.ralderia.view.menu.MenuItem item) {
		BillingDispatcher.purchase(AppHub.getInstance()
				.getReaderManager().getMainFrame().getActivity(), AppSku.PASSWORD,
				new RemoveEncryptionCheckListener(this));
	}
}
