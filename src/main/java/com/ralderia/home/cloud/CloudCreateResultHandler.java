/*
 * Handles the result code of a create operation, delivered as message.what on this handler's
 * thread. It hides the progress indicator and shows a failure or success toast; on success it also
 * refreshes the module's server data.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class CloudCreateResultHandler extends Handler {
    final CloudHomeModule owner;

    CloudCreateResultHandler(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public void handleMessage(Message message) {
        int result = message.what;
        try {
            owner.dismissProgress();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Any positive code counts as failure and zero or below as success; for example, what=2
        // shows the failure toast, while what=0 shows success and refreshes.
        if (result > 0) {
            AppHub.getInstance().getDialogManager()
                    .showToast(AppHub.getInstance().getContext().getString(R.string.cloud_createfailed));
        } else {
            AppHub.getInstance().getDialogManager()
                    .showToast(AppHub.getInstance().getContext().getString(R.string.cloud_createsuccess));
            owner.refreshServers();
        }
    }
}
