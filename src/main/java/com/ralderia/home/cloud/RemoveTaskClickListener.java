/*
 * Removes a transfer task that is not running when its remove button is tapped. The button's tag
 * is turned into the row's tag, and the row is looked for first in the upload list, then in the
 * download list. The first non-running task with the matching viewId is dropped from the shared
 * task list along with its progress bar and size view. Its row is then removed, the list or empty
 * text is shown for that kind, and the tasks are saved.
 */
package com.ralderia.home.cloud;

import android.view.View;

class RemoveTaskClickListener implements View.OnClickListener {
	final CloudHomeModule owner;

	RemoveTaskClickListener(CloudHomeModule module) {
		this.owner = module;
	}

	public void onClick(View view) {
		boolean inUploadList = true;
		// remove buttons are tagged 25000 + task id, task views 20000 + task id
		int viewTag = ((Integer) view.getTag()).intValue() - 25000 + 20000;

		View taskView = this.owner.uploadListLayout.findViewWithTag(viewTag);
		// A row not found in the upload list is taken to be in the download list.
		if (taskView == null) {
			int otherTag = ((Integer) view.getTag()).intValue() - 25000 + 20000;
			taskView = this.owner.downloadListLayout.findViewWithTag(otherTag);
			inUploadList = false;
		}

		int index = 0;
		while (true) {
			if (index >= CloudHomeModule.taskList.size())
				break;

			// The viewId wanted is the button tag minus 25000; for example, 25007 gives 7.
			if (((TaskInfo) CloudHomeModule.taskList.get(index)).viewId != -25000
					+ ((Integer) view.getTag()).intValue()) {
				index++;
				continue;
			}

			// A running task is skipped, so tapping remove on it leaves everything unchanged.
			if (((TaskInfo) CloudHomeModule.taskList.get(index)).running) {
				index++;
				continue;
			}

			CloudHomeModule.taskList.remove(index);
			// progressBars and fileSizeViews are removed at the same index as taskList, so the
			// three lists must stay aligned entry for entry.
			this.owner.progressBars.remove(index);
			this.owner.fileSizeViews.remove(index);

			if (inUploadList) {
				this.owner.uploadListLayout.removeView(taskView);
				// If tasks of this kind remain, the list is shown; otherwise the empty text is
				// shown.
				if (this.owner.hasUploadTask()) {
					this.owner.uploadScrollView.setVisibility(View.VISIBLE);
					this.owner.uploadEmptyText.setVisibility(View.GONE);
				} else {
					this.owner.uploadScrollView.setVisibility(View.GONE);
					this.owner.uploadEmptyText.setVisibility(View.VISIBLE);
				}
			} else {
				this.owner.downloadListLayout.removeView(taskView);
				if (this.owner.hasDownloadTask()) {
					this.owner.downloadScrollView.setVisibility(View.VISIBLE);
					this.owner.downloadEmptyText.setVisibility(View.GONE);
				} else {
					this.owner.downloadScrollView.setVisibility(View.GONE);
					this.owner.downloadEmptyText.setVisibility(View.VISIBLE);
				}
			}
			this.owner.saveTasks();
			break;
		}
	}
}
