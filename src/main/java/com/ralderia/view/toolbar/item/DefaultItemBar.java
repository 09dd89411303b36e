package com.ralderia.view.toolbar.item;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The bar of the home drawer: a BaseItem that stacks its entries vertically, until setOrientation
 * is given LinearLayout.HORIZONTAL.
 */
public class DefaultItemBar extends BaseItem {

    public DefaultItemBar(Context context) {
        super(context, LinearLayout.VERTICAL);
    }
}
