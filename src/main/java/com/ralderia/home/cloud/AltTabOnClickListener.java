/*
 * Switches a pair of tab panels: panelOn is hidden and its indicator gets the subhead text colour,
 * while panelOff is shown and its indicator turns white. TabOnClickListener does the reverse, with
 * the same constructor argument order.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class AltTabOnClickListener implements View.OnClickListener {
	final CloudHomeModule owner;
	final RelativeLayout panelOn;
	final ImageView indicatorOn;
	final RelativeLayout panelOff;
	final ImageView indicatorOff;

	AltTabOnClickListener(CloudHomeModule module,
			RelativeLayout panelOn, ImageView indicatorOn,
			RelativeLayout panelOff, ImageView indicatorOff) {
		this.owner = module;
		this.panelOn = panelOn;
		this.indicatorOn = indicatorOn;
		this.panelOff = panelOff;
		this.indicatorOff = indicatorOff;
	}

	public void onClick(View view) {
		this.panelOn.setVisibility(View.GONE);
		this.indicatorOn.setBackgroundColor(AppHub.getInstance().getContext()
				.getResources().getColor(R.color.ux_text_color_subhead_colour));
		this.panelOff.setVisibility(View.VISIBLE);
		// -1 is the ARGB colour int 0xFFFFFFFF, which is opaque white.
		this.indicatorOff.setBackgroundColor(-1);
	}
}
