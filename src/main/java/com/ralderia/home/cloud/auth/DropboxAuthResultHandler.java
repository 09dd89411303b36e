/*
 * Closes owner.progressDialog, logging and ignoring an IllegalArgumentException from dismiss. It
 * shows a success toast for 0 and a failure toast otherwise, then passes the code unchanged to
 * owner.callback.
 */
package com.ralderia.home.cloud.auth;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class DropboxAuthResultHandler extends Handler {
    final DropboxCloud owner;
    DropboxAuthResultHandler(DropboxCloud owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            owner.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (msg.what == 0) {
            AppHub.getInstance().getDialogManager().
                    showToast(AppHub.getInstance().getContext().getString(R.string.cloud_confirmauthsuccess));
        } else {
            AppHub.getInstance().getDialogManager().
                    showToast(AppHub.getInstance().getContext().getString(R.string.cloud_confirmauthfailed));
        }
        owner.callback.onResult(msg.what);
    }
}
