/*
 * Closes the session's progress dialog and shows a success message for status 0 or a failure
 * message for any other value. It then passes the same status code on to the session's listener.
 */
package com.ralderia.home.cloud.auth;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;

class AuthResultHandler2 extends Handler
{
    final KuaiPanCloud session;

    AuthResultHandler2(KuaiPanCloud pSession)
    {
        session = pSession;
    }

    @Override
    @SuppressLint("HandlerLeak")
	public void handleMessage(Message msg)
    {
        try
        {
            session.progressDialog.dismiss();
        }
        catch (IllegalArgumentException e)
        {
        	e.printStackTrace();
        }
        
        
        if (msg.what == 0)
        {
            AppHub.getInstance().getDialogManager().showMessage(AppHub.getInstance().getContext().getString(R.string.cloud_confirmauthsuccess));
        }
        else
        {
            AppHub.getInstance().getDialogManager().showMessage(AppHub.getInstance().getContext().getString(R.string.cloud_confirmauthfailed));
        }
        // The listener gets the raw code in both branches, so it must treat 0 as success and any
        // other value as failure.
        session.listener.onResult(msg.what);
    }
}
