/*
 * Routes a click on the Save As menu item to FLT_Module.saveAs, which opens the file save dialog.
 */
package com.ralderia.module.flatten;

import com.ralderia.view.menu.MenuItem;
import com.ralderia.view.menu.MenuItemListener;

class SaveAsMenuListener implements MenuItemListener {
	final FLT_Module module;
	SaveAsMenuListener(FLT_Module module){
		this.module = module;
	}
	@Override
	public void onItemClick(MenuItem item) {
		module.saveAs();
	}
}
