/*
 * Reports a reading-position sync result with a toast. Any nonzero code in msg.what, negative ones
 * included, shows the failure text, and only 0 shows success. It is SyncReadingSuccessHandler with
 * the test turned around.
 */
package com.ralderia.home.cloud.auth;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class SyncReadingMessageHandler extends Handler {
    final SsoCloud owner;
    SyncReadingMessageHandler(SsoCloud owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            AppHub.getInstance().getDialogManager()
                    .showToast(AppHub.getInstance().getContext()
                            .getString(R.string.cloud_synreadingfailed));
        } else {
            AppHub.getInstance().getDialogManager()
                    .showToast(AppHub.getInstance().getContext()
                            .getString(R.string.cloud_synreadingsuccess));
        }
    }
}
