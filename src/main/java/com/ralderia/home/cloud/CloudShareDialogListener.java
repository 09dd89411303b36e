/*
 * Handles the choice in the share chooser. It cancels the chooser, shows share progress and runs
 * CloudUrlTask on a worker thread with the chosen index and the item, reaching the module through
 * the menu listener that built the chooser.
 */
package com.ralderia.home.cloud;

import android.content.DialogInterface;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.filebrowser.adapter.FileItem;

class CloudShareDialogListener implements DialogInterface.OnClickListener {
    final CloudItemMenuListener menuListener;
    final FileItem item;

    CloudShareDialogListener(CloudItemMenuListener menuListener, FileItem item) {
        this.menuListener = menuListener;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        CloudHomeModule cloudHomeModule = menuListener.owner;
        cloudHomeModule.showProgress(R.string.cloud_share);
        // which is 0 for the mail option and 1 for the clipboard option, following the order of
        // the array built in CloudItemMenuListener.
        AppHub.getInstance().getSettings().runInThread(new CloudUrlTask(menuListener.owner, which, (CloudFile2) item), true);
    }
}
