/*
 * Handles the result of the request-token step on the handler's thread. On status 0 it builds a
 * full-screen login page, sets up its web view with a fresh cookie store, zoom and JavaScript, and
 * attaches an AuthWebViewClient that holds this handler so it can reach the shared session. It
 * then loads the authorise page for the session's request token and puts the page in the session's
 * root view. Any other status only shows an error message.
 */
package com.ralderia.home.cloud.auth;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.home.cloud.HM_ProgressWebView;

class AuthPageHandler extends Handler
{
    final KuaiPanCloud session;

    AuthPageHandler(KuaiPanCloud pSession)
    {
        session = pSession;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
	public void handleMessage(Message msg)
    {
        int status = msg.what;
        try
        {
            // Dismissing can throw IllegalArgumentException if the dialog's window is gone, so it
            // is caught and the result is still handled.
            session.progressDialog.dismiss();
        }
        catch (IllegalArgumentException e)
        {
        	e.printStackTrace();
        }

        
        // RequestTokenTask posts 0 once session.requestToken is set, and 8 on any failure.
        if (status == 0)
        {
            View loginpage = View.inflate(AppHub.getInstance().getHomeManager().getActivity(), R.layout._30500_cloud_weblogin, null);
            loginpage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Clearing cookies means the login page opens without cookies from an earlier sign-in.
            CookieManager.getInstance().removeAllCookie();
            HM_ProgressWebView loginwebview = (HM_ProgressWebView) loginpage.findViewById(R.id.webview);
            loginwebview.requestFocus();
            loginwebview.getSettings().setSupportZoom(true);
            loginwebview.getSettings().setBuiltInZoomControls(true);
            loginwebview.getSettings().setJavaScriptEnabled(true);
            loginwebview.setWebViewClient(new AuthWebViewClient(this));
            // The URL needs session.requestToken, so the request-token step must have succeeded
            // before this runs.
            loginwebview.loadUrl("https://www.kuaipan.cn/api.php?ac=open&op=authorise&oauth_token=" + session.requestToken);
            // Whatever the root view showed before is removed, so only the login page stays on
            // screen.
            session.rootView.removeAllViews();
            session.rootView.addView(loginpage);
        }
        else
        {
            AppHub.getInstance().getDialogManager().showMessage(AppHub.getInstance().getContext().getString(R.string.cloud_getauthaddrfailed));
        }
    }
}
