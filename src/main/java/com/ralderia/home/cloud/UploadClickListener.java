/*
 * Acts on the file browser's checked items. For a service named "OneDrive Business", it shows a
 * wait message and runs a CloudDownloadTask over the list. For any other service, it works only
 * while the toolbar is visible. It then queues one TaskInfo per file in the shared static task
 * list, saves the list, and starts a pending task if none is being tracked.
 */
package com.ralderia.home.cloud;

import android.view.View;

import java.util.List;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.filebrowser.adapter.FileItem;

class UploadClickListener implements View.OnClickListener
{
	final CloudHomeModule owner;
	UploadClickListener(CloudHomeModule owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v)
	{
		List<FileItem> list = owner.fileBrowserAdapter.getCheckedItems();
		// The name is compared exactly, so any other spelling takes the task-list path.
		if( owner.currentServer.service.getName().equals("OneDrive Business") )
		{
			owner.progressDialog.setMessage(AppHub.getInstance().getContext().getString(R.string.cloud_foxitcloud_wait));
			owner.progressDialog.show();
			AppHub.getInstance().getSettings().runInThread(new CloudDownloadTask(owner,list),false);
		}
		else
		{
			if( owner.toolbarVisible )
			{
				// Animates toward the download item's view before the tasks are added.
				owner.animateToTarget(owner.downloadItem.getView());
				for( int i=0; i<list.size(); i++ )
				{
					CloudFile2 file = (CloudFile2)list.get(i);
					// The local target is the service's local directory + server path + "/" + file
					// name. For example, "/sdcard/cloud", "/docs" and "a.pdf" give
					// "/sdcard/cloud/docs/a.pdf". The (int) cast truncates sizes above
					// Integer.MAX_VALUE.
					TaskInfo task = new TaskInfo(
							0,
							owner.currentServer.service.getName(),
							owner.currentServer.service.getLocalDirectory() + owner.currentServer.path + "/" + file.name,
							file.name,
							file.date,
							file.path,
							(int) file.size,
							owner.currentServer.parentPath,
							owner.currentServer.ownerId,
							owner.currentServer.path,
							owner.currentServer.size,
							file.extra,
							0
							);
					// nextTaskId is static and increments once per task, so each queued task gets
					// its own viewId.
					task.viewId = CloudHomeModule.nextTaskId++;
					CloudHomeModule.taskList.add(task);
				}
				// Saved once, after the whole selection has been added.
				owner.saveTasks();
				
				// Only one tracked task runs at a time; if one exists, the new tasks just wait in
				// the list.
				if( owner.exitCheckTask == null )
				{
					owner.exitCheckTask = owner.findPendingTask(0);
					if( owner.exitCheckTask != null )
					{
						// Marked running before it runs, so a later findPendingTask call does not
						// pick the same task again.
						owner.exitCheckTask.running = true;
						owner.exitCheckTask.start(owner.progressHandler,owner.taskCallback);
						// taskState is reset to 0 before the task is handed to runInThread.
						CloudHomeModule.taskState = 0;	
						AppHub.getInstance().getSettings().runInThread(owner.exitCheckTask,false);
					}
				}		
			}
		}
	}
}
