package com.ralderia.view.menu;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * The reader's menu bar: a row of menu group titles, ordered by group id. Modules add their groups
 * and items to it.
 */
public class MenuBar {
	private final LinearLayout mContentView;
	private final ArrayList<MenuGroup> mGroups = new ArrayList<MenuGroup>();

	public MenuBar(Context context) {
		mContentView = new LinearLayout(context);
		mContentView.setOrientation(LinearLayout.HORIZONTAL);
		mContentView.setBackgroundColor(0xEEF5F5F5);
	}

	public View getContentView() {
		return mContentView;
	}

	/**
	 * The group of that id, or null when the bar has none.
	 */
	public MenuGroup getMenuGroup(int id) {
		for (MenuGroup group : mGroups) {
			if (group.getId() == id)
				return group;
		}
		return null;
	}

	public void addMenuGroup(MenuGroup group) {
		int index = 0;
		while (index < mGroups.size() && mGroups.get(index).getId() <= group.getId())
			index++;
		mGroups.add(index, group);
		mContentView.addView(group.getView(), index);
	}

	/**
	 * Adds the item to the group of groupId; nothing happens when the bar has no such group.
	 */
	public void addMenuItem(int groupId, MenuItem item) {
		MenuGroup group = getMenuGroup(groupId);
		if (group != null)
			group.addItem(item);
	}

	public void removeMenuItem(int groupId, int id) {
		MenuGroup group = getMenuGroup(groupId);
		if (group != null)
			group.removeItem(id);
	}
}
