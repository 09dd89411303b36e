/*
 * Toolbar item built with BaseItem's constructor argument 1. It re-applies padding along the bar's
 * direction each time its content view is fetched.
 */
package com.ralderia.view.toolbar.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

public class IconTextItem extends BaseItem {
	private int padding = 16;
	
	public IconTextItem(Context context) {
		super(context, 1);
		initPadding();
	}
	private void initPadding(){
		// Uses the dimension resource in pixels; if the lookup throws, the default 16 is treated
		// as dp and converted.
		try {
			padding = (int) AppHub.getInstance().getContext().getResources().getDimension(R.dimen.ux_text_icon_distance_phone);
		} catch (Exception e) {
			padding = dpToPx(padding);
		}
		
	}
	@Override
	public View getContentView() {
		// When fixedPadding is set, the view keeps whatever padding it already has.
		if(!fixedPadding){
            if (orientation == LinearLayout.HORIZONTAL) {
                contentView.setPadding(scaleSize(padding), 0, scaleSize(padding), 0);
            } else {
                contentView.setPadding(0, scaleSize(padding), 0, dpToPx(5));
            }
		}
		return contentView;
	}

	
}
