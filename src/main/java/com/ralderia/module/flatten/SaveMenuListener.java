/*
 * Routes a click on the Save menu item to FLT_Module.saveFlattened.
 */
package com.ralderia.module.flatten;

import com.ralderia.view.menu.MenuItem;
import com.ralderia.view.menu.MenuItemListener;

class SaveMenuListener implements MenuItemListener {
	final FLT_Module module;
	SaveMenuListener(FLT_Module module){
		this.module = module;
	}
	@Override
	public void onItemClick(MenuItem item) {
		module.saveFlattened();
	}
}
