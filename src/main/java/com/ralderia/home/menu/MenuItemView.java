/*
 * Builds one horizontal popup-menu row with an empty icon view and a 16 sp label, both filled by
 * the caller through the getters. Its background is a state list whose pressed entry is a colored
 * fill with rounded corners. setRadius rebuilds that background; the constructor calls it with 0,
 * so a new row has square corners until told otherwise.
 */
package com.ralderia.home.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

/**
 * One row of a popup menu: an icon and a label. A pressed row is highlighted.
 */
public class MenuItemView extends LinearLayout {
    private ImageView iconView;
    private TextView textView;

    public MenuItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels is used both for the side padding and, through textParams.leftMargin, as
        // the gap between icon and label.
        int padding = AppHub.getInstance().getUtils().dp2px(16);
        setPadding(padding, 0, padding, 0);
        setMinimumHeight(AppHub.getInstance().getUtils().dp2px(48));
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(getResources().getColor(R.color.fb_item_name_color));
        textView.setTextSize(16);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        addView(textView, textParams);
        // Without this call the row would show no pressed highlight until a caller set a radius.
        setRadius(0);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTextView() {
        return textView;
    }

    /**
     * Rounds the corners of the pressed highlight by radius pixels, so it keeps inside a rounded
     * popup.
     */
    public void setRadius(int radius) {
        // Every call builds new drawables and replaces the whole background, so the last radius
        // given wins.
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(getResources().getColor(R.color.fb_pressed_color));
        pressed.setCornerRadius(radius);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // The empty state set matches every state, so it must come after the pressed entry: a
        // StateListDrawable uses the first entry that matches, and in the other order the
        // highlight would never show.
        background.addState(new int[0], new ColorDrawable(Color.TRANSPARENT));
        setBackground(background);
    }
}
