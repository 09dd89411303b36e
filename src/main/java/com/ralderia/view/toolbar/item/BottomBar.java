package com.ralderia.view.toolbar.item;

import android.content.Context;

/**
 * Button bar whose buttons can share its width evenly.
 */
public class BottomBar extends ButtonBar {

    public BottomBar(Context context) {
        super(context);
    }

    public void setEvenlySpaced(boolean evenly) {
        setFullWidth(evenly);
    }
}
