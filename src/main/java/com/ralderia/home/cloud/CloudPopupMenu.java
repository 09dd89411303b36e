/*
 * Popup window that shows a MenuView list whose rows come from the items list through a
 * CloudPopupAdapter. Subclasses fill items with addItem and receive clicks through
 * setOnItemClickListener2. The adapter is created at the start of the constructor so it can be
 * attached to the list view at the end.
 */
package com.ralderia.home.cloud;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.home.menu.MenuView;

public class CloudPopupMenu extends PopupWindow {
	/**
	 * The list starts with room for 5 entries and grows when more are added.
	 */
	protected final List<CloudPopupItem> items = new ArrayList<CloudPopupItem>(

	5);
	protected BaseAdapter adapter;
	protected MenuView menuView;
	protected Context context;

	public CloudPopupMenu(Context context) {
		super(context);
		this.adapter = new CloudPopupAdapter(this);
		setAnimationStyle(R.style.hm_popup_animator);
		this.context = context;
		// -2 is WRAP_CONTENT for width and height, so the popup sizes to its content.
		setWindowLayoutMode(-2, -2);
		this.menuView = new MenuView(context, false);

		setContentView(this.menuView);
		// Focusable, so the popup takes key and touch focus while it is shown.
		setFocusable(true);
		this.menuView.getListView().setAdapter(this.adapter);
	}

	public void addItem(int textRes) {
		CloudPopupItem item = new CloudPopupItem();
		item.textRes = textRes;
		this.items.add(item);
	}

	public void setOnItemClickListener2(
			AdapterView.OnItemClickListener listener) {
		this.menuView.getListView().setOnItemClickListener(
				listener);
	}
}
