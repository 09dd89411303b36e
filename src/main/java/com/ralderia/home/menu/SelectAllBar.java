package com.ralderia.home.menu;

import android.content.Context;

/**
 * The select-all row under the name the local file page uses.
 */
public class SelectAllBar extends SelectAllView {

    public SelectAllBar(Context context) {
        super(context);
    }
}
