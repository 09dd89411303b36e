/*
 * Takes the result of an account authorization, closes the session's progress dialog, shows a
 * success or failure message, and passes the result code on to the session's callback.
 */
package com.ralderia.home.cloud.auth;

import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class AuthResultHandler extends Handler {
	final CloudAuthSession2 session;

	AuthResultHandler(CloudAuthSession2 cloudauthsession) {
		super();
		session = cloudauthsession;
	}

	@Override
	public void handleMessage(Message message) {
		// An IllegalArgumentException from dismissing is only logged, so the message and the
		// callback below still run.
		try {
			session.progressDialog.dismiss();
		} catch (IllegalArgumentException illegalargumentexception) {
			illegalargumentexception.printStackTrace();
		}
		if (message.what == 0)
			AppHub.getInstance().getDialogManager().show(AppHub.getInstance().getContext().getString(R.string.cloud_confirmauthsuccess));
		else
			AppHub.getInstance().getDialogManager().show(AppHub.getInstance().getContext().getString(R.string.cloud_confirmauthfailed));
		session.callback.onAuthFinished(message.what);
	}
}
