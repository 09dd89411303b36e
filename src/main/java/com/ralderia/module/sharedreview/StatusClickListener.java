package com.ralderia.module.sharedreview;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Leaves view mode 2 if needed, then opens panel 3 from the status area.
 */
class StatusClickListener implements OnClickListener {
	final SharedReviewModule module;
	StatusClickListener(SharedReviewModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		// leave view mode 2 before handling the click
		if(module.reader.getViewMode() == 2) {
			module.reader.setViewMode(4);
		}
		module.reader.getMainFrame().showPanel(3);
	}
}
