/*
 * Reacts to the status code in msg.what from the request-token step. It first closes the owner's
 * progress dialog. On 0 it builds a full-size login view whose web view opens the OAuth authorize
 * page for owner.requestToken, and on any other code it shows a toast. DropboxAuthWebClient,
 * attached here, watches that page and starts the account save.
 */
package com.ralderia.home.cloud.auth;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.home.cloud.HM_ProgressWebView;

class AuthPageShowHandler extends Handler {
    final DropboxCloud owner;

    AuthPageShowHandler(DropboxCloud owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int errorCode = msg.what;
        try {
            owner.progressDialog.dismiss();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Only 0 means the request token was obtained, so every other value, negative or positive,
        // takes the toast branch.
        if (errorCode == 0) {
            View container = View.inflate(AppHub.getInstance().getContext(), R.layout._30500_cloud_weblogin, null);
            container.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            CookieManager ck = CookieManager.getInstance();
            // Cookies are cleared so an earlier session cannot skip the login form. currentPath is
            // reset to an empty string so the web client's "finish" guard allows a new save.
            ck.removeAllCookie();
            owner.currentPath = "";

            HM_ProgressWebView webView = (HM_ProgressWebView) container.findViewById(R.id.webview);
            webView.requestFocus();
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new DropboxAuthWebClient(this));
            String url = "https://www.dropbox.com/1/oauth/authorize?oauth_token=" + owner.requestToken;
            webView.loadUrl(url);

            owner.auth.removeAllViews();
            owner.auth.addView(container);

        } else {
            AppHub.getInstance().getDialogManager().
                    showToast(AppHub.getInstance().getContext().
                            getString(R.string.cloud_getauthaddrfailed));
        }
    }
}
