package com.ralderia.view.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A titled menu of the menu bar (group 0 is the File menu). A click on the title drops down the
 * list of its items, ordered by item id.
 */
public class MenuGroup {
	private final int mId;
	private final TextView mTitleView;
	private final LinearLayout mItemList;
	private final ArrayList<MenuItem> mItems = new ArrayList<MenuItem>();
	private PopupWindow mPopup;

	public MenuGroup(Context context, int id, String title) {
		mId = id;
		mTitleView = new TextView(context);
		mTitleView.setText(title);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mTitleView.setPadding(pad, pad / 2, pad, pad / 2);
		mTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show();
			}
		});
		mItemList = new LinearLayout(context);
		mItemList.setOrientation(LinearLayout.VERTICAL);
		mItemList.setBackgroundColor(0xFFFFFFFF);
	}

	public int getId() {
		return mId;
	}

	public View getView() {
		return mTitleView;
	}

	/**
	 * Adds the item in id order, in place of an item of the same id.
	 */
	public void addItem(MenuItem item) {
		removeItem(item.getId());
		int index = 0;
		while (index < mItems.size() && mItems.get(index).getId() <= item.getId())
			index++;
		mItems.add(index, item);
		item.mGroup = this;
		mItemList.addView(item.getView(), index, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void removeItem(int id) {
		MenuItem item = getItem(id);
		if (item != null) {
			mItems.remove(item);
			mItemList.removeView(item.getView());
			item.mGroup = null;
		}
	}

	public MenuItem getItem(int id) {
		for (MenuItem item : mItems) {
			if (item.getId() == id)
				return item;
		}
		return null;
	}

	/**
	 * Drops the item list down under the title.
	 */
	public void show() {
		if (mPopup == null) {
			mPopup = new PopupWindow(mItemList, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			mPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
			mPopup.setOutsideTouchable(true);
		}
		if (!mPopup.isShowing())
			mPopup.showAsDropDown(mTitleView);
	}

	public void dismiss() {
		if (mPopup != null && mPopup.isShowing())
			mPopup.dismiss();
	}
}
