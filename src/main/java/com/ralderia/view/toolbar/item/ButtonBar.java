package com.ralderia.view.toolbar.item;

import android.content.Context;

/**
 * Horizontal bar of action buttons along the bottom of a page; setSpace or setFullWidth spread the
 * buttons.
 */
public class ButtonBar extends BaseItem {

    public ButtonBar(Context context) {
        super(context);
    }
}
