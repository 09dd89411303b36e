package com.ralderia.view.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One entry of a menu group: its id orders it in the group; a click on it, while enabled, closes
 * the group's list and goes to its listener.
 */
public class MenuItem {
	private final int mId;
	private final TextView mView;
	private final MenuItemListener mListener;
	MenuGroup mGroup;

	public MenuItem(Context context, int id, String text, int iconId, MenuItemListener listener) {
		mId = id;
		mListener = listener;
		mView = new TextView(context);
		mView.setText(text);
		mView.setGravity(Gravity.CENTER_VERTICAL);
		mView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		mView.setPadding(pad, pad, pad * 2, pad);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mView.isEnabled())
					return;
				if (mGroup != null)
					mGroup.dismiss();
				if (mListener != null)
					mListener.onItemClick(MenuItem.this);
			}
		});
	}

	public int getId() {
		return mId;
	}

	public View getView() {
		return mView;
	}

	/**
	 * A disabled item is greyed and takes no click.
	 */
	public void setEnabled(boolean enabled) {
		mView.setEnabled(enabled);
		mView.setAlpha(enabled ? 1f : 0.4f);
	}

	public boolean isEnabled() {
		return mView.isEnabled();
	}
}
