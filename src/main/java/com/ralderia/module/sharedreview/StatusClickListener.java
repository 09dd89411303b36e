package com.ralderia.module.sharedreview;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Leaves view mode 2 if needed, then shows the review's document info from the status area.
 */
class StatusClickListener implements OnClickListener {
	final SharedReviewModule module;
	StatusClickListener(SharedReviewModule module) {
		this.module = module;
	}

	@Override
	public void onClick(View v) {
		// leave view mode 2 before handling the click
		if(module.reader.getState() == 2) {
			module.reader.setState(4);
		}
		module.reviewController.showDocInfo();
	}
}
