/*
 * Routes a click on the Flatten menu item to FLT_Module.showFlattenDialog.
 */
package com.ralderia.module.flatten;

import com.ralderia.view.menu.MenuItem;
import com.ralderia.view.menu.MenuItemListener;

class FlattenMenuListener implements MenuItemListener {
	final FLT_Module module;
	FlattenMenuListener(FLT_Module module){
		this.module = module;
	}
	@Override
	public void onItemClick(MenuItem item) {
		module.showFlattenDialog();
	}
}
