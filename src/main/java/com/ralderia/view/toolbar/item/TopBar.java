package com.ralderia.view.toolbar.item;

import android.content.Context;

/**
 * Horizontal bar across the top of a page; its start and end items keep 4 dp from the edges.
 */
public class TopBar extends BaseItem {

    public TopBar(Context context) {
        super(context);
        setOffset(dpToPx(4));
    }
}
