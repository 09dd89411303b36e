/*
 * Runs on the main thread when a transfer task ends, and moves the shared static task queue
 * forward. Message 0 means the module's current task, held in exitCheckTask, succeeded: it is
 * marked finished, and the task findPendingTask returns from that index on is started. Any other
 * code is handled as a failure; code 50 also shows a storage-full notice, and code 51 keeps the
 * queue from moving on. Task rows in the upload and download layouts are found by tag, and the
 * queue is saved after every message.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

import java.io.File;

class CloudTaskHandler extends Handler {
	final CloudHomeModule owner;

	CloudTaskHandler(CloudHomeModule parent) {
		owner = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			CloudClient cs = null;
			// Looks up the server whose name matches the task's, only to get its local directory
			// for the download message; the loop does not break, so the last match wins.
			for (int j = 0; j < owner.serverList.size(); j++) {
				if (owner.serverList.get(j).getName().equals(owner.exitCheckTask.serverName)) {
					cs = owner.serverList.get(j);
				}
			}
			String succ = "";
			// The file name is cut from the last slash inclusive, so "/sdcard/docs/a.pdf" gives
			// "/a.pdf". Placeholders are replaced as literal text, not through String.format.
			if (owner.exitCheckTask.isUpload == 1) {

				succ = AppHub
						.getInstance()
						.getContext()
						.getString(R.string.cloud_uploadtaskfinishsuccess)
						.replace(
								"%1$s",
								owner.exitCheckTask.userId)
						.replace(
								"%2$s",
								owner.exitCheckTask.localPath
										.substring(
												owner.exitCheckTask.localPath
														.lastIndexOf("/"),
												owner.exitCheckTask.localPath
														.length()));
			} else {
				String localPath = cs.getLocalDirectory();
				succ = AppHub
						.getInstance()
						.getContext()
						.getString(R.string.cloud_downloadtaskfinishsuccess)
						.replace(
								"%1$s",
								owner.exitCheckTask.userId)
						.replace(
								"%2$s",
								owner.exitCheckTask.localPath
										.substring(
												owner.exitCheckTask.localPath
														.lastIndexOf("/"),
												owner.exitCheckTask.localPath
														.length()))
						.replace("%3$s", localPath);
			}

			AppHub.getInstance().getDialogManager()
					.show(succ, 6000L);
			owner.exitCheckTask.running = false;
			// The index is taken before exitCheckTask is replaced. It is both the row to update
			// and the point where the search for the next task starts.
			int currentIndex = CloudHomeModule.taskList
					.indexOf(owner.exitCheckTask);
			// Rows are touched only while the task list is shown, at least one layout has
			// children, and taskState is 0.
			if (owner.taskListShown
					&& ((owner.uploadListLayout != null && owner.uploadListLayout
							.getChildCount() > 0) || (owner.downloadListLayout != null && owner.downloadListLayout
							.getChildCount() > 0))
					&& CloudHomeModule.taskState == 0) {
				// Each task row carries the tag viewId + 20000 and its status icon the tag viewId;
				// for viewId 7 the row is 20007 and the icon is 7. Hiding the icon, progress bar
				// and size text shows the task as done.
				View tmp = null;
				if (CloudHomeModule.taskList.get(currentIndex).isUpload == 1) {
					tmp = (View) owner.uploadListLayout
							.findViewWithTag(CloudHomeModule.taskList
									.get(currentIndex).viewId + 20000);
				} else {
					tmp = (View) owner.downloadListLayout
							.findViewWithTag(CloudHomeModule.taskList
									.get(currentIndex).viewId + 20000);
				}
				ImageView im = (ImageView) tmp
						.findViewWithTag(CloudHomeModule.taskList
								.get(currentIndex).viewId);
				im.setVisibility(View.GONE);
				ProgressBar pb = (ProgressBar) tmp
						.findViewById(R.id.networkprogressbar);
				pb.setVisibility(View.GONE);
				TextView fs = (TextView) tmp
						.findViewById(R.id.networkfilesize);
				fs.setVisibility(View.GONE);
			}

			// Marks the entry finished in the shared static list before the next search starts at
			// the same index.
			CloudHomeModule.taskList.get(currentIndex).finished = 1;
			owner.exitCheckTask = null;

			owner.exitCheckTask = owner.findPendingTask(currentIndex);
			// Starting a task always follows this order: flag it running, give it the progress
			// handler and task callback, reset taskState to 0, then hand it to runInThread.
			if (owner.exitCheckTask != null) {
				if (owner.taskListShown
						&& ((owner.uploadListLayout != null && owner.uploadListLayout
								.getChildCount() > 0) || (owner.downloadListLayout != null && owner.downloadListLayout
								.getChildCount() > 0))) {
					ImageView imageView = null;
					// The next task's icon gets the normal drawable that matches its direction.
					if (owner.exitCheckTask.isUpload == 1) {
						View target = (View) owner.uploadListLayout
								.findViewWithTag(owner.exitCheckTask.viewId + 20000);
						imageView = (ImageView) target
								.findViewWithTag(owner.exitCheckTask.viewId);
						imageView
								.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_normal);
					} else {
						View target = (View) owner.downloadListLayout
								.findViewWithTag(owner.exitCheckTask.viewId + 20000);
						imageView = (ImageView) target
								.findViewWithTag(owner.exitCheckTask.viewId);
						imageView
								.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_normal);
					}
				}
				owner.exitCheckTask.running = true;
				owner.exitCheckTask.start(owner.progressHandler,
						owner.taskCallback);
				CloudHomeModule.taskState = 0;
				AppHub.getInstance().getSettings()
						.runInThread(owner.exitCheckTask, false);
			}

		} else {
			// Failure path: code 50 adds the storage-full notice before the usual failure
			// handling.
			if (msg.what == 50) {
				AppHub.getInstance().getDialogManager()
						.show(AppHub.getInstance().getContext().getString(R.string.cloud_mem_full));
			}
			if (owner.exitCheckTask != null) {
				String succ = "";
				if (owner.exitCheckTask.isUpload == 1) {
					succ = AppHub
							.getInstance()
							.getContext()
							.getString(R.string.cloud_uploadtaskfinishfaild)
							.replace("%1$s",
									owner.exitCheckTask.userId)
							.replace(
									"%2$s",
									owner.exitCheckTask.localPath
											.substring(
													owner.exitCheckTask.localPath
															.lastIndexOf("/"),
													owner.exitCheckTask.localPath
															.length()));
				} else {
					// DELETE temp file, if download failed.
					File temp = new File(owner.exitCheckTask.localPath);
					if (temp.exists()) {
						temp.delete();
					}

					succ = AppHub
							.getInstance()
							.getContext()
							.getString(R.string.cloud_downloadtaskfinishfaild)
							.replace("%1$s",
									owner.exitCheckTask.userId)
							.replace(
									"%2$s",
									owner.exitCheckTask.localPath
											.substring(
													owner.exitCheckTask.localPath
															.lastIndexOf("/"),
													owner.exitCheckTask.localPath
															.length()));
				}

				// The failure notice is shown only while taskState is 0.
				if (CloudHomeModule.taskState == 0) {
					AppHub.getInstance().getDialogManager()
							.show(succ, 6000L);
				}

				if (owner.taskListShown
						&& ((owner.uploadListLayout != null && owner.uploadListLayout
								.getChildCount() > 0) || (owner.downloadListLayout != null && owner.downloadListLayout
								.getChildCount() > 0))) {
					View tmp = null;
					if (owner.exitCheckTask.isUpload == 1) {
						tmp = owner.uploadListLayout
								.findViewWithTag(owner.exitCheckTask.viewId + 20000);
					} else {
						tmp = owner.downloadListLayout
								.findViewWithTag(owner.exitCheckTask.viewId + 20000);
					}
					// Unlike the success path, this path tolerates a row that is not found.
					if (tmp != null) {
						ImageView im = (ImageView) tmp
								.findViewWithTag(owner.exitCheckTask.viewId);
						if (owner.exitCheckTask.isUpload == 1) {
							im.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_pressed);
						} else {
							im.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_pressed);
						}
					}
				}

				// The failed entry is swapped, at the same index, for a new TaskInfo built from
				// the same fields and viewId, so its row tags still match. If the task is no
				// longer in the list, nothing is replaced.
				int currentIndex = CloudHomeModule.taskList
						.indexOf(owner.exitCheckTask);
				if (currentIndex != -1) {
					if (CloudHomeModule.taskList.size() > currentIndex) {
						CloudHomeModule.taskList.remove(currentIndex);
					}
					TaskInfo ti = new TaskInfo(owner.exitCheckTask.isUpload,
							owner.exitCheckTask.serverName,
							owner.exitCheckTask.localPath,
							owner.exitCheckTask.serverPath,
							owner.exitCheckTask.modifyTime,
							owner.exitCheckTask.remotePath,
							owner.exitCheckTask.size,
							owner.exitCheckTask.accessToken,
							owner.exitCheckTask.accessSecret,
							owner.exitCheckTask.userId,
							owner.exitCheckTask.refreshToken,
							owner.exitCheckTask.eTag,
							owner.exitCheckTask.finished);
					ti.viewId = owner.exitCheckTask.viewId;
					CloudHomeModule.taskList.add(currentIndex, ti);
				}
				owner.exitCheckTask = null;
				// The queue moves on only when an entry exists after the failed one and the code
				// is not 51. With 3 tasks and a failure at index 1, the search starts at 2; if the
				// task was not found, currentIndex is -1 and the search starts at 0.
				if (CloudHomeModule.taskList.size() > (currentIndex + 1)
						&& msg.what != 51) {

					owner.exitCheckTask = owner.findPendingTask(currentIndex + 1);
					if (owner.exitCheckTask == null) {
						return;
					}
					// Here icons are updated only when the two layouts together hold exactly one
					// row for each task in the list.
					if (owner.taskListShown
							&& ((owner.uploadListLayout != null && owner.uploadListLayout
									.getChildCount() > 0) || (owner.downloadListLayout != null && owner.downloadListLayout
									.getChildCount() > 0))
							&& owner.uploadListLayout.getChildCount()
									+ owner.downloadListLayout
											.getChildCount() == CloudHomeModule.taskList
									.size()) {
						ImageView imageView = null;
						if (owner.exitCheckTask.isUpload == 1) {
							View target = (View) owner.uploadListLayout
									.findViewWithTag(owner.exitCheckTask.viewId + 20000);
							imageView = (ImageView) target
									.findViewWithTag(owner.exitCheckTask.viewId);
							imageView
									.setBackgroundResource(R.drawable._30500_cloud_tasklist_upload_normal);
						} else {
							View target = (View) owner.downloadListLayout
									.findViewWithTag(owner.exitCheckTask.viewId + 20000);
							imageView = (ImageView) target
									.findViewWithTag(owner.exitCheckTask.viewId);
							imageView
									.setBackgroundResource(R.drawable._30500_cloud_tasklist_download_normal);
						}

					}
					owner.exitCheckTask.running = true;
					owner.exitCheckTask.start(owner.progressHandler,
							owner.taskCallback);
					CloudHomeModule.taskState = 0;
					AppHub.getInstance().getSettings()
							.runInThread(owner.exitCheckTask, false);
				}
			}
		}
		// Saves the queue after every message, on success and on failure.
		owner.saveTasks();
		super.handleMessage(msg);
	}
}
