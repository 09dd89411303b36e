/*
 * Handles the picker dialog's buttons: 1 closes it and 128 turns the selection into work for the
 * current server. For one service name, the whole selection goes to CloudBatchTask behind a
 * non-cancelable progress dialog. Otherwise each item becomes a TaskInfo in the module's static
 * taskList, the list is saved, and a pending task is started on a worker thread if no runner
 * exists yet.
 */
package com.ralderia.home.cloud;

import android.app.ProgressDialog;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.dialog.common.DialogListener;
import com.ralderia.view.dialog.picker.CloudPickerDialog;
import com.ralderia.view.filebrowser.adapter.FileItem;

import java.io.File;
import java.util.List;

class CloudPickerSelectionListener implements DialogListener {
    final CloudHomeModule owner;
    final CloudPickerDialog dialog;

    CloudPickerSelectionListener(CloudHomeModule module, CloudPickerDialog pickerDialog) {
        owner = module;
        dialog = pickerDialog;
    }

    @Override
    public void onBackClick() {
        // No-op
    }

    @Override
    public void onButtonClick(long which) {
        if (which == 1) {
            dialog.dismiss();
        } else if (which == 128) {
            List<FileItem> items = dialog.getSelectedItems();
            // This branch returns early, so no TaskInfo is queued and no add-task toast appears.
            if (owner.currentServer.service.getName().equals("OneDrive Business")) {
                owner.progressDialog = new ProgressDialog(AppHub.getInstance().getHomeManager().getActivity());
                // Style 0 is ProgressDialog's spinner style, and setCancelable(false) stops the
                // back key from closing the dialog.
                owner.progressDialog.setProgressStyle(0);
                owner.progressDialog.setCancelable(false);
                owner.progressDialog.setIndeterminate(false);
                owner.progressDialog.setMessage(AppHub.getInstance().getContext().getString(R.string.cloud_foxitcloud_wait));
                owner.progressDialog.show();
                AppHub.getInstance().getSettings().runInThread(new CloudBatchTask(owner, items), false);
                dialog.dismiss();
                return;
            }
            for (int i = 0; i < items.size(); i++) {
                FileItem item = items.get(i);
                // Null entries in the selection are skipped.
                if (item != null) {
                    // The size is the local file's length cast to int, so lengths above
                    // Integer.MAX_VALUE wrap; for example, 3,000,000,000 bytes becomes negative.
                    TaskInfo task = new TaskInfo(1, owner.currentServer.service.getName(), item.path,
                            owner.currentListener.path, item.date,
                            owner.currentListener.encodedPath, (int) new File(item.path).length(),
                            owner.currentServer.parentPath, owner.currentServer.ownerId, owner.currentServer.path,
                            owner.currentServer.size, owner.currentListener.extra, 0);
                    // nextTaskId is a shared static counter read before it is incremented, so each
                    // new task gets the next number.
                    task.viewId = CloudHomeModule.nextTaskId++;
                    CloudHomeModule.taskList.add(task);
                }
            }
            // An empty selection skips the new-task icon and preference, but saveTasks and the
            // toast below still run.
            if (items.size() > 0) {
                owner.taskListItem.setIcon(AppResource.getResource(AppResource.R2.drawable,
                        "cloud_tasklist", R.drawable._30500_cloud_tasklistnew));
                AppHub.getInstance().getPrefs().putBoolean(CloudConfig.getPrefsName(), CloudHomeModule.haveNewTaskKey, true);
            }
            owner.saveTasks();
            // A runner starts only if none exists and tasks are queued. If findPendingTask(0) returns
            // null, the picker closes without the toast.
            if (owner.exitCheckTask == null && CloudHomeModule.taskList != null && CloudHomeModule.taskList.size() > 0) {
                owner.exitCheckTask = owner.findPendingTask(0);
                if (owner.exitCheckTask == null) {
                    dialog.dismiss();
                    return;
                }
                // running is set and start is wired to progressHandler and taskCallback before the
                // task is handed to a thread.
                owner.exitCheckTask.running = true;
                owner.exitCheckTask.start(owner.progressHandler, owner.taskCallback);
                // Resets the shared state to 0; CloudExitClickListener sets it to 1.
                CloudHomeModule.taskState = 0;
                AppHub.getInstance().getSettings().runInThread(owner.exitCheckTask, false);
            }
            AppHub.getInstance().getDialogManager()
                    .showToast(AppHub.getInstance().getContext().getString(R.string.cloud_adddownloadtask));
            dialog.dismiss();
        }
    }
}
