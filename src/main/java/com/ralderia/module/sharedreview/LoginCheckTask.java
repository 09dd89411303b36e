/*
 * Checks network availability and then the account connection, and sends the outcome as arg1 of a
 * new message: -1 without network, 1 when the connection check fails, otherwise 0.
 */
package com.ralderia.module.sharedreview;

import android.os.Handler;
import android.os.Message;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.NetworkUtil;

class LoginCheckTask implements Runnable {
    final SharedReviewDialog dialog;
    final Handler handler;

    LoginCheckTask(SharedReviewDialog dialog, Handler handler) {
        this.dialog = dialog;
        this.handler = handler;
    }

    public void run() {
        int type = SharedReviewDialog.LOGIN_RESULT_OK;
        if (!NetworkUtil.isNetworkAvailable(AppHub.getInstance().getContext())) {
            type = SharedReviewDialog.LOGIN_RESULT_NETWORK_FAIL;
        } else {
            // The account service is only asked once the network is known to be up.
            if (!dialog.accountService.checkConnection()) {
                type = SharedReviewDialog.LOGIN_RESULT_FAIL;
            }
        }

        Message message = new Message();
        message.arg1 = type;
        handler.sendMessage(message);
    }
}
