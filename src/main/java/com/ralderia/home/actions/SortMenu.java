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
 * Drop-down list of the sort orders: name (sort mode 1), date (2) and size (0). The row of the
 * current order shows the direction arrow.
 */
class SortMenu implements View.OnClickListener {
    interface OnSortListener {
        void onSort(int sortMode);
    }

    private static final int[] MODES = {1, 2, 0};
    private static final int[] LABELS = {R.string.hm_sort_name, R.string.hm_sort_date, R.string.hm_sort_size};

    private final PopupWindow popup;
    private final TextView[] rows = new TextView[MODES.length];
    private OnSortListener listener;

    SortMenu(Context context) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = AppHub.getInstance().getUtils().dp2px(12.0f);
        for (int i = 0; i < MODES.length; i++) {
            rows[i] = new TextView(context);
            rows[i].setText(LABELS[i]);
            rows[i].setTextColor(Color.BLACK);
            rows[i].setTextSize(16.0f);
            rows[i].setPadding(padding * 2, padding, padding * 2, padding);
            rows[i].setCompoundDrawablePadding(padding);
            rows[i].setTag(Integer.valueOf(MODES[i]));
            rows[i].setOnClickListener(this);
            list.addView(rows[i]);
        }
        popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
    }

    void setOnSortListener(OnSortListener listener) {
        this.listener = listener;
    }

    void setCurrentSort(int sortMode, int arrowResId) {
        for (int i = 0; i < MODES.length; i++) {
            rows[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, MODES[i] == sortMode ? arrowResId : 0, 0);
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
            listener.onSort(((Integer) v.getTag()).intValue());
        }
    }
}
