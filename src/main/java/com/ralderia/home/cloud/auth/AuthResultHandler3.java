/*
 * Receives the outcome message posted by the account-saving task. It dismisses the session's
 * progress dialog, shows a success toast when what is 0 and a failure toast otherwise, then passes
 * the same code on to the session's result handler.
 */
package com.ralderia.home.cloud.auth;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class AuthResultHandler3 extends Handler {
    final CloudAuthSession session;

    AuthResultHandler3(CloudAuthSession cloudAuthSession) {
        super();
        session = cloudAuthSession;
    }

    @Override
    public void handleMessage(Message message) {
        // If dismiss throws IllegalArgumentException it is only logged, so the toast and callback
        // below still run.
        try {
            session.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (message.what == 0) {
            AppHub.getInstance().getDialogManager()
                    .showToast(
                            AppHub.getInstance().getContext()
                                    .getString(R.string.cloud_confirmauthsuccess));
        } else {
            AppHub.getInstance().getDialogManager()
                    .showToast(
                            AppHub.getInstance().getContext()
                                    .getString(R.string.cloud_confirmauthfailed));
        }
        // The callback gets 0 or 1, since the save task collapses every failure to 1.
        session.resultHandler.onAuthResult(message.what);
    }
}
