/*
 * Opens the local file of a transfer task when its list entry is tapped. The view's tag leads to
 * the task. A task that has finished or transferred any bytes is opened: PDFs in the app's own
 * viewer, other types through FileUtil.openFile. If the local file is absent, a toast is shown
 * instead.
 */
package com.ralderia.home.cloud;

import android.view.View;

import java.io.File;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.util.FileUtil;

class OpenFileClickListener implements View.OnClickListener {
	final CloudHomeModule owner;

	OpenFileClickListener(CloudHomeModule module) {
		this.owner = module;
	}

	public void onClick(View view) {
		// The tag must be an Integer; for example, tag 20007 looks up the task with view id 7.
		int tag = (Integer) view.getTag();

		// task views are tagged with 20000 + task id
		TaskInfo task = this.owner.findTaskByViewId(tag - 20000);

		if (task == null) {
			return;
		}

		// Opens only when finished or some bytes have already transferred.
		if ((task.finished != 0) || (task.doneBytes != 0L)) {
			File file = new File(task.localPath);
			if (file.exists()) {
				String path = file.getPath();
				// The lowercased path only has to end in "pdf", so "report.PDF" also matches.
				if (path.toLowerCase().endsWith("pdf")) {
					AppHub.getInstance().getHomeManager().openFile(path);
				} else
					FileUtil.openFile(AppHub.getInstance().getHomeManager()
							.getActivity(), path);
			} else {
				AppHub.getInstance()
						.getDialogManager()
						.showToast(
								AppHub.getInstance().getContext()
										.getString(R.string.cloud_file_no_exist));
			}
		}
	}
}
