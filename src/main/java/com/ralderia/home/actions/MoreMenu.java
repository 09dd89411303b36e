package com.ralderia.home.actions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

/**
 * Drop-down menu of the tab's toolbar: the three views (all documents, folders, favourites), new
 * folder and sort. Items are named by their label's string id; the item of the view being shown
 * is left out.
 */
class MoreMenu implements View.OnClickListener {
    interface OnMenuItemListener {
        void onMenuItemClick(int itemId);
    }

    private static final int[] ITEMS = {R.string.hm_all_documents, R.string.hm_folders, R.string.hm_favorites,
            R.string.fm_new_folder, R.string.hm_sort};
    /**
     * The view each of the first three items switches to.
     */
    private static final int[] ITEM_STATES = {LocalTab.STATE_BROWSE, LocalTab.STATE_NORMAL, LocalTab.STATE_FAVOR};

    private final PopupWindow popup;
    private final TextView[] rows = new TextView[ITEMS.length];
    private OnMenuItemListener listener;

    MoreMenu(Context context) {
        popup = listPopup(context, ITEMS, ITEMS, rows, this);
    }

    /**
     * A drop-down of one text row per label, each tagged with its tag and heard by listener; the
     * rows are kept in rows. SortMenu builds its popup the same way.
     */
    static PopupWindow listPopup(Context context, int[] labels, int[] tags, TextView[] rows, View.OnClickListener listener) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = AppHub.getInstance().getUtils().dp2px(12.0f);
        for (int i = 0; i < labels.length; i++) {
            rows[i] = new TextView(context);
            rows[i].setText(labels[i]);
            rows[i].setTextColor(Color.BLACK);
            rows[i].setTextSize(16.0f);
            rows[i].setPadding(padding * 2, padding, padding * 2, padding);
            rows[i].setCompoundDrawablePadding(padding);
            rows[i].setTag(Integer.valueOf(tags[i]));
            rows[i].setOnClickListener(listener);
            list.addView(rows[i]);
        }
        PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        return popup;
    }

    void setOnMenuItemListener(OnMenuItemListener listener) {
        this.listener = listener;
    }

    void setState(int state) {
        for (int i = 0; i < ITEM_STATES.length; i++) {
            rows[i].setVisibility(ITEM_STATES[i] == state ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * A disabled item is greyed and ignores taps.
     */
    void setItemEnabled(int itemId, boolean enabled) {
        for (int i = 0; i < ITEMS.length; i++) {
            if (ITEMS[i] == itemId) {
                rows[i].setEnabled(enabled);
                rows[i].setTextColor(enabled ? Color.BLACK : Color.GRAY);
            }
        }
    }

    void showAsDropDown(View anchor) {
        popup.showAsDropDown(anchor);
    }

    void dismiss() {
        popup.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onMenuItemClick(((Integer) v.getTag()).intValue());
        }
    }
}
