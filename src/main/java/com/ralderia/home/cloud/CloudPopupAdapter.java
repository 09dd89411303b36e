/*
 * List adapter behind CloudPopupMenu that keeps no list of its own. Its count, items, ids and rows
 * are read from the menu's items list on every call, and each row is drawn as a MenuItemView.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralderia.app.AppHub;
import com.ralderia.home.menu.MenuItemView;

class CloudPopupAdapter extends BaseAdapter {
	final CloudPopupMenu menu;

	CloudPopupAdapter(CloudPopupMenu menu) {
		this.menu = menu;
	}

	public CloudPopupItem getItemData(int position) {
		return (CloudPopupItem) this.menu.items.get(position);
	}

	public int getCount() {
		return this.menu.items.size();
	}

	public Object getItem(int position) {
		return getItemData(position);
	}

	/**
	 * The text resource id doubles as the row id, so two rows with the same text share an id.
	 */
	public long getItemId(int position) {
		return this.menu.items.get(position).textRes;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CloudPopupItem item = getItemData(position);

		// convertView is not reused; a new row view is built on every call.
		MenuItemView itemView = new MenuItemView(this.menu.context);

		itemView.getTextView().setText(item.textRes);

		// addItem never sets iconVisible, so rows added that way show text only.
		if (item.iconVisible) {
			itemView.getIconView().setVisibility(View.VISIBLE);
			itemView.getIconView().setImageResource(
					item.iconRes);
		} else {
			itemView.getIconView().setVisibility(View.GONE);
		}
		// The corner radius is 10dp, converted to pixels for the current screen.
		itemView.setRadius(AppHub.getInstance().getUtils()
				.dpToPx(10.0F));
		return itemView;
	}
}
