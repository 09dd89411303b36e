/*
 * Builds a horizontal row with a check box followed by a select-all label, padded and sized like
 * the path and folder rows in this package. The row does no selecting itself; callers read or
 * listen on the box through getCheckBox, or look it up by its fixed id.
 */
package com.ralderia.home.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

/**
 * "Select all" row over a file list in selection mode: a check box with the id
 * hm_all_select_checkbox, then its label.
 */
public class SelectAllView extends LinearLayout {
    private CheckBox checkBox;

    public SelectAllView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppHub.getInstance().getUtils().dp2px(12);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(AppHub.getInstance().getUtils().dp2px(40));
        checkBox = new CheckBox(context);
        // A fixed id lets code that holds only the row, from getView, find the box with
        // findViewById.
        checkBox.setId(R.id.hm_all_select_checkbox);
        // The package's own selector replaces the platform check mark for every check state.
        checkBox.setButtonDrawable(R.drawable._30500_fb_checkbox_selector);
        addView(checkBox, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView label = new TextView(context);
        label.setText(R.string.hm_select_all);
        label.setTextColor(getResources().getColor(R.color.fb_item_name_color));
        LayoutParams labelParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = padding;
        addView(label, labelParams);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Returns the row itself, for callers that place it as a plain View.
     */
    public View getView() {
        return this;
    }
}
