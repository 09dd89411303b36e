/*
 * Toggles a transfer task when its row is tapped, using the module's exitCheckTask as the task in
 * hand. Tapping that task's row sets a pressed background, clears running and sets taskState to 1.
 * Tapping a row while no task is held finds the task whose viewId equals the tag, shows the normal
 * background, marks it running and starts it with the module's progress handler and task callback.
 * It then sets taskState to 0 and runs the task on a thread. Tapping another row while a task is
 * held does nothing.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class SelectTaskClickListener implements View.OnClickListener {
	final CloudHomeModule owner;

	SelectTaskClickListener(CloudHomeModule module) {
		this.owner = module;
	}

	public void onClick(View view) {
		int i;
		if ((this.owner.exitCheckTask != null)
				&& (((Integer) view.getTag()).intValue() == this.owner.exitCheckTask.viewId)) {
			// isUpload equal to 1 marks an upload; any other value uses the download images.
			if (this.owner.exitCheckTask.isUpload == 1) {
				view
						.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_pressed);
			} else {
				view
						.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_pressed);
			}

			this.owner.exitCheckTask.running = false;
			CloudHomeModule.taskState = 1;
		} else {
			if (this.owner.exitCheckTask == null) {
				for (i = 0; i < CloudHomeModule.taskList.size(); i++) {
					if (((Integer) view.getTag()).intValue() != ((TaskInfo) CloudHomeModule.taskList
							.get(i)).viewId)
						continue;

					this.owner.exitCheckTask = ((TaskInfo) CloudHomeModule.taskList
							.get(i));
					break;
				}

				if (this.owner.exitCheckTask.isUpload == 1) {
					view
							.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_normal);
				} else {
					view
							.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_normal);
				}
				// The matched task is marked running, started, and run in a thread.
				this.owner.exitCheckTask.running = true;
				this.owner.exitCheckTask.start(this.owner.progressHandler,
						this.owner.taskCallback);
				CloudHomeModule.taskState = 0;
				AppHub.getInstance().getSettings()
						.runInThread(this.owner.exitCheckTask, false);
			}
		}
	}
}
