/*
 * Toggles continuous creation for the circle tool when its button is clicked. The new value goes
 * into the owner's flag, into preferences under owner.getPrefKey(), into the button icon and into
 * AnnotSettings, so all four stay in step.
 */
package com.ralderia.annot.circle;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AnnotSettings;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;

class CircleContinuousToggleListener implements View.OnClickListener {
	final CircleAnnotHandler owner;
	CircleContinuousToggleListener(CircleAnnotHandler annotHandler){
		owner = annotHandler;
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that ClickThrottle reports as too fast are dropped, so a double tap cannot flip
		// the flag twice.
		if (ClickThrottle.isFastClick())
			return;
		
		if (owner.continuous) {
			owner.continuous = false;
			AppHub.getInstance().getNavigator().putBoolean(owner.getPrefKey(), owner.continuous);
			owner.continuousButton.setIcon(AppResource.getResource(AppResource.R2.drawable, "rd_annot_create_continuously_false_selector", R.drawable._30500_rd_annot_create_continuously_false_selector));
		} else {
			owner.continuous = true;
			AppHub.getInstance().getNavigator().putBoolean(owner.getPrefKey(), owner.continuous);
			owner.continuousButton.setIcon(AppResource.getResource(AppResource.R2.drawable, "rd_annot_create_continuously_true_selector", R.drawable._30500_rd_annot_create_continuously_true_selector));
		}	

		AnnotSettings.setContinuous(owner.continuous);
	}
}
