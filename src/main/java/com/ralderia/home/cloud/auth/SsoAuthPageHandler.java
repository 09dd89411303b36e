/*
 * Reacts to the status code in msg.what and first closes the progress dialog. For 0 it replaces
 * the content of owner.rootLayout with a full-size web login at SsoCloud.userLoginUrl, watched by
 * SsoCookieWebClient. For any other code it shows a toast saying the login address could not be
 * obtained.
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

class SsoAuthPageHandler extends Handler {
    final SsoCloud owner;

    SsoAuthPageHandler(SsoCloud owner) {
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
        if (errorCode == 0) {
            View container = View.inflate(AppHub.getInstance().getContext(),
                    R.layout._30500_cloud_weblogin, null);
            container.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            CookieManager ck = CookieManager.getInstance();
            // All cookies are cleared first so that the cookie scan in SsoCookieWebClient only
            // sees cookies from this login; the same CookieManager is handed to it.
            ck.removeAllCookie();

            HM_ProgressWebView webView = (HM_ProgressWebView) container.findViewById(R.id.webview);
            webView.requestFocus();
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new SsoCookieWebClient(this, ck));
            webView.loadUrl(SsoCloud.userLoginUrl);

            // The old content is removed before adding, so only the login view is shown.
            owner.rootLayout.removeAllViews();
            owner.rootLayout.addView(container);

        } else {
            AppHub.getInstance().getDialogManager().
                    showToast(AppHub.getInstance().getContext().
                            getString(R.string.cloud_getauthaddrfailed));
        }
    }
}
