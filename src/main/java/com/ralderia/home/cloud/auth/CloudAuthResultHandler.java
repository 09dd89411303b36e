/*
 * Closes owner.progressDialog, logging and ignoring an IllegalArgumentException from dismiss. It
 * shows a success toast for 0 and a failure toast for anything else, then passes the raw code on
 * to owner.resultCallback.
 */
package com.ralderia.home.cloud.auth;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class CloudAuthResultHandler extends Handler {
    final CloudAuthManager owner;

    CloudAuthResultHandler(CloudAuthManager owner) {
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
            AppHub.getInstance().getDialogManager().showToast(R.string.cloud_confirmauthsuccess);
        } else {
            AppHub.getInstance().getDialogManager().showToast(R.string.cloud_confirmauthfailed);
        }
        owner.resultCallback.onResult(msg.what);
    }
}
