/*
 * Toolbar item whose spacing is 4 dp on phones and 6 dp on tablets, converted to pixels.
 */
package com.ralderia.view.toolbar.item;

import android.content.Context;

import com.ralderia.app.AppHub;

public class CompactItem extends BaseItem {
	
	public CompactItem(Context context) {
		super(context);
        spacing = dpToPx(4);
        if (AppHub.getInstance().getUtils().isTablet()) {
            spacing = dpToPx(6);
        }
	}

}
