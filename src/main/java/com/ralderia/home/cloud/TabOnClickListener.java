/*
 * Switches a pair of tab panels: panelOn is shown and its indicator turns white, while panelOff is
 * hidden and its indicator gets the subhead text colour. AltTabOnClickListener does the reverse,
 * with the same constructor argument order.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class TabOnClickListener implements View.OnClickListener {
	final CloudHomeModule owner;
	final RelativeLayout panelOn;
	final ImageView indicatorOn;
	final RelativeLayout panelOff;
	final ImageView indicatorOff;

	TabOnClickListener(CloudHomeModule module, RelativeLayout panelOn,
			ImageView indicatorOn,
			RelativeLayout panelOff,
			ImageView indicatorOff) {
		this.owner = module;
		this.panelOn = panelOn;
		this.indicatorOn = indicatorOn;
		this.panelOff = panelOff;
		this.indicatorOff = indicatorOff;
	}

	public void onClick(View view) {
		this.panelOn.setVisibility(View.VISIBLE);
		// -1 is the ARGB colour int 0xFFFFFFFF, which is opaque white.
		this.indicatorOn.setBackgroundColor(-1);
		this.panelOff.setVisibility(View.GONE);
		this.indicatorOff.setBackgroundColor(AppHub.getInstance().getContext()
				.getResources().getColor(R.color.ux_text_color_subhead_colour));
	}
}
