package com.ralderia.view.toolbar.item;

import android.content.Context;

/**
 * The top bar under the name the recent page builds it by.
 */
public class ItemToolbar extends TopBar {

    public ItemToolbar(Context context) {
        super(context);
    }
}
