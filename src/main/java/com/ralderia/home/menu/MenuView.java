package com.ralderia.home.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

/**
 * Content of a popup menu on the popup background: a header row for a title, which menus without
 * one hide, over the list of rows, with or without a line between the rows.
 */
public class MenuView extends LinearLayout {
    private TextView headerView;
    private ListView listView;

    public MenuView(Context context, boolean divided) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable._30500_hm_popup_bg);
        int padding = AppHub.getInstance().getUtils().dp2px(16);
        headerView = new TextView(context);
        headerView.setPadding(padding, padding / 2, padding, padding / 2);
        headerView.setTextColor(getResources().getColor(R.color.fb_item_info_color));
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        if (divided) {
            listView.setDivider(new ColorDrawable(getResources().getColor(R.color.fb_divider_color)));
            listView.setDividerHeight(1);
        } else {
            listView.setDivider(null);
        }
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TextView getHeaderView() {
        return headerView;
    }

    public ListView getListView() {
        return listView;
    }
}
