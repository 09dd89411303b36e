/*
 * Shows a toast for a reading-position sync result: 0 in msg.what gives the success text and any
 * other value, negative included, gives the failure text. No state on the owner is read or
 * changed.
 */
package com.ralderia.home.cloud.auth;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class SyncReadingSuccessHandler extends Handler {
    final SsoCloud owner;

    SyncReadingSuccessHandler(SsoCloud owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            AppHub.getInstance().getDialogManager().
                    showToast(AppHub.getInstance().getContext().
                            getString(R.string.cloud_synreadingsuccess));
        } else {
            AppHub.getInstance().getDialogManager().
                    showToast(AppHub.getInstance().getContext().
                            getString(R.string.cloud_synreadingfailed));
        }
    }
}
