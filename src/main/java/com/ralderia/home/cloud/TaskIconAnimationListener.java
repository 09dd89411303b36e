/*
 * Finishes the fly-to-task-list animation started for a newly queued task.
 */
package com.ralderia.home.cloud;

import android.view.animation.Animation;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;

class TaskIconAnimationListener implements Animation.AnimationListener {
	final CloudHomeModule owner;

	TaskIconAnimationListener(CloudHomeModule parent) {
		owner = parent;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Acts only if the floating image is tagged with this same animation, so an older
		// animation that ends cannot remove a newer image. It then sets the task list icon to the
		// drawable resolved through AppResource, with the bundled drawable passed alongside, and
		// stores the have-new-task flag in the cloud preferences.
		if (owner.animImage != null
				&& owner.animImage.getTag() == animation) {
			owner.decorView.removeView(owner.animImage);
			owner.animImage = null;
			owner.taskListItem
					.setImage(AppResource
							.getResId(AppResource.R2.drawable,
									"cloud_tasklist",
									R.drawable._30500_cloud_tasklistnew));
			AppHub.getInstance()
					.getPrefs()
					.putBoolean(CloudConfig.getPrefsName(),
							CloudHomeModule.haveNewTaskKey,
							true);
		}
		// The toolbar flag is set back to true even when the image check fails.
		owner.toolbarVisible = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
