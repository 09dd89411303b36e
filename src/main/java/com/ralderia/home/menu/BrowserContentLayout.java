/*
 * Builds a vertical column that fills its parent and begins with one horizontal row holding an up
 * arrow and a parent-folder label; views added later stack beneath that row. The row is handed out
 * through getBackView so callers can attach their own click handling, and setBackVisible collapses
 * it.
 */
package com.ralderia.home.menu;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

/**
 * Column for a folder picker: an "up one level" row on top, and below it the views added later,
 * such as the file list.
 */
public class BrowserContentLayout extends LinearLayout {
    /**
     * The only child added here, so it stays at index 0 above anything the caller adds.
     */
    private LinearLayout backView;

    public BrowserContentLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 12 dp converted to pixels once serves as the row's side padding and as the gap between
        // arrow and label.
        int padding = AppHub.getInstance().getUtils().dp2px(12);
        backView = new LinearLayout(context);
        backView.setOrientation(HORIZONTAL);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(padding, 0, padding, 0);
        backView.setMinimumHeight(AppHub.getInstance().getUtils().dp2px(40));
        ImageView upView = new ImageView(context);
        upView.setImageResource(R.drawable._30500_pathctl_back);
        backView.addView(upView);
        TextView label = new TextView(context);
        label.setText(R.string.fb_parent_folder);
        label.setTextColor(getResources().getColor(R.color.fb_item_name_color));
        label.setPadding(padding, 0, 0, 0);
        backView.addView(label);
        addView(backView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The row has no click listener of its own; a caller must attach one to react to a tap.
     */
    public View getBackView() {
        return backView;
    }

    public void setBackVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden row gives up its height and the views below
        // move up.
        backView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
