/*
 * Builds the sort drop-down with MoreMenu.listPopup and tags each row with its sort mode. A tap
 * hands that mode to the listener, and setCurrentSort marks the active row.
 */
package com.ralderia.home.actions;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;

/**
 * Drop-down list of the sort orders: name (sort mode 1), date (2) and size (0). The row of the
 * current order shows the direction arrow.
 */
class SortMenu implements View.OnClickListener {
    interface OnSortListener {
        void onSort(int sortMode);
    }

    /**
     * MODES[i] pairs with LABELS[i]. The rows are built and tagged by index, so both arrays must
     * keep the same length and order.
     */
    private static final int[] MODES = {1, 2, 0};
    private static final int[] LABELS = {R.string.hm_sort_name, R.string.hm_sort_date, R.string.hm_sort_size};

    private final PopupWindow popup;
    private final TextView[] rows = new TextView[MODES.length];
    private OnSortListener listener;

    SortMenu(Context context) {
        popup = MoreMenu.listPopup(context, LABELS, MODES, rows, this);
    }

    void setOnSortListener(OnSortListener listener) {
        this.listener = listener;
    }

    /**
     * Puts arrowResId at the end of the row whose mode matches and clears every other row, so a
     * mode not in MODES shows no arrow.
     */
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
            // The tag is the row's sort mode, boxed by listPopup.
            listener.onSort(((Integer) v.getTag()).intValue());
        }
    }
}
