/*
 * Handles a result code on this handler's thread. It hides progress and shows one of two string
 * resources chosen by the sign of the code; for zero or below it also refreshes the module's
 * server data.
 */
package com.ralderia.home.cloud;

import android.os.Handler;
import android.os.Message;

import com.ralderia.app.AppHub;

class CloudSaveResultHandler extends Handler {
    final CloudHomeModule owner;

    CloudSaveResultHandler(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public void handleMessage(Message msg) {
        int result = msg.what;
        try {
            // Only logged, so the toast below is shown even if dismissal fails.
            owner.dismissProgress();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // For example, what=3 shows the first message without refreshing, while what=0 shows the
        // second and calls refreshServers.
        if (result > 0) {
            AppHub.getInstance().getDialogManager()
                    .showToast(AppHub.getInstance().getContext().getString(2131492950));
        } else {
            AppHub.getInstance().getDialogManager()
                    .showToast(AppHub.getInstance().getContext().getString(2131492951));
            owner.refreshServers();
        }
    }
}
