/*
 * Watches the sign-in page shown in a WebView. When a finished page's URL carries an authorization
 * code, it shows a non-cancelable progress dialog, clears the web container and hands the code to
 * an AccountSaveTask started through the settings' runTask. SSL errors go to the default
 * WebViewClient handling, which cancels the load, and the user then gets a tip dialog whose OK
 * button ends sign-in as failed.
 */
package com.ralderia.home.cloud.auth;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.ActionDialog;

class AuthWebViewClient2 extends WebViewClient {
    final CloudAuthSession session;

    AuthWebViewClient2(CloudAuthSession cloudAuthSession) {
        super();
        session = cloudAuthSession;
    }

    @Override
    public void onPageFinished(WebView webview, String urlString) {
        // Both markers must be present; the code is expected to sit between "code=" and "&lc".
        if ((urlString != null) && (urlString.contains("code=")) && (urlString.contains("&lc"))) {
            // For a URL ending "?code=abc123&lc=1033" this takes the text from just past "code="
            // (index plus 5) up to "&lc", giving "abc123".
            String authCode = urlString.substring(urlString.indexOf("code=") + 5,
                    urlString.indexOf("&lc"));
            session.progressDialog = new ProgressDialog(AppHub.getInstance().getHomeManager()
                    .getActivity());
            session.progressDialog.setCancelable(false);
            session.progressDialog.setIndeterminate(false);
            session.progressDialog.setMessage(AppHub.getInstance().getContext()
                    .getString(R.string.cloud_confirmauth));
            session.progressDialog.show();
            // Removing the views takes the sign-in page off screen once the code is captured.
            session.webContainer.removeAllViews();
            AppHub.getInstance().getSettings().runTask(new AccountSaveTask(session, authCode), false);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        ActionDialog dlg_tips = new ActionDialog(AppHub.getInstance().getHomeManager()
                .getActivity());
        dlg_tips.setTitle(R.string.cloud_secrity_tip_title);
        dlg_tips.getContentView().setText(R.string.cloud_secrity_tips_content);
        // Only the OK button stays visible.
        dlg_tips.getExtraButton1().setVisibility(View.GONE);
        dlg_tips.getExtraButton2().setVisibility(View.GONE);
        dlg_tips.getOkButton().setOnClickListener(new SslTipCancelListener(this, dlg_tips));
        dlg_tips.show();
    }
}
