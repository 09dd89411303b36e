/*
 * Handles a click in a per-file ActionDialog: it closes the dialog and queues the chosen cloud
 * file for download. For most services, a download TaskInfo is appended to the static task list,
 * saved, animated toward the task list icon, and started at once if no task is current. For the
 * service named "OneDrive Business", a CloudDownloadTask runs in the background behind the
 * progress dialog instead.
 */
package com.ralderia.home.cloud;

import android.view.View;
import android.widget.ImageView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.ActionDialog;

import java.util.ArrayList;
import java.util.List;

class TaskAddClickListener implements View.OnClickListener {
	final CloudHomeModule owner;
	final ActionDialog dialog;
	final CloudFile2 task;
	final View itemView;

	TaskAddClickListener(CloudHomeModule parent, ActionDialog dlg, CloudFile2 info, View item) {
		owner = parent;
		dialog = dlg;
		task = info;
		itemView = item;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();

		// Direction 0 is download. By the TaskInfo argument order copied in CloudTaskHandler, the
		// account's parentPath, ownerId and size fill the access token, access secret and refresh
		// token slots, and task.extra fills eTag. For example, "/sdcard/Cloud/" + "acct" + "/" +
		// "a.pdf" becomes the local path.
		if (!owner.currentServer.service.getName().equals(
				"OneDrive Business")) {
			// localPath is local root + the account's folder + file name, and the account's path
			// also serves as the task's user.
			TaskInfo ti = new TaskInfo(
					0,
					owner.currentServer.service.getName(),
					owner.currentServer.service.getLocalDirectory()
							+ owner.currentServer.path + "/"
							+ task.name, task.name,
					task.date,
					task.path, (int) task.size, owner.currentServer.parentPath,
					owner.currentServer.ownerId, owner.currentServer.path, owner.currentServer.size,
					task.extra, 0);
			// viewId comes from a static counter, so each task gets its own row and icon tags
			// (viewId + 20000 and viewId).
			ti.viewId = CloudHomeModule.nextTaskId++;
			CloudHomeModule.taskList.add(ti);
			// The task is saved before the animation and start, so the new entry persists even
			// when it is not started here.
			owner.saveTasks();

			ImageView icon = (ImageView) itemView
					.findViewById(R.id.fb_item_icon);
			owner.animateToTarget(icon);

			// A task is started only when none is current; otherwise CloudTaskHandler picks up the
			// queue when the current task ends.
			if (owner.exitCheckTask == null) {
				owner.exitCheckTask = owner.findPendingTask(0);
				if (owner.exitCheckTask != null) {
					owner.exitCheckTask.running = true;
					owner.exitCheckTask.start(owner.progressHandler,
							owner.taskCallback);
					CloudHomeModule.taskState = 0;
					AppHub.getInstance().getSettings()
							.runInThread(owner.exitCheckTask, false);
				}
			}
		} else {
			// This branch adds nothing to the task list; CloudDownloadTask receives the module and
			// a one-file list.
			List<CloudFile2> fileList = new ArrayList<CloudFile2>();
			fileList.add(task);
			owner.progressDialog.setMessage(AppHub.getInstance()
					.getContext().getString(R.string.cloud_foxitcloud_wait));
			owner.progressDialog.show();
			AppHub.getInstance().getSettings()
					.runInThread(new CloudDownloadTask(owner, fileList), false);
		}
	}
}
