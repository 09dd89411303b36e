package com.ralderia.view.menu;

/**
 * Hears clicks on an enabled menu item.
 */
public interface MenuItemListener {
	void onItemClick(MenuItem item);
}
