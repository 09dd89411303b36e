/*
 * Web view client for a CloudAuthSession2 login. When a page at the plain-http local redirect
 * address finishes, it takes the authorization code from the URL. For a code not seen before, it
 * shows a progress dialog, empties owner.container and hands a CloudAccountSaver to execute. SSL
 * errors open a warning dialog handled by LocalSslTipClickListener.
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

class LocalAuthWebClient extends WebViewClient {
    final CloudAuthSession2 owner;

    LocalAuthWebClient(CloudAuthSession2 owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Only http is matched here, while CloudAuthWebClient waits for https on the same host and
        // port.
        if (url.startsWith("http://localhost:8080")) {
            String code = url.substring(url.indexOf("code=") + 5);
            // Comparing with lastCode stops a repeated redirect with the same code from saving
            // twice; for "...?code=x1" the code is "x1".
            if (!owner.lastCode.contentEquals(code)) {
                owner.progressDialog = new ProgressDialog(AppHub.getInstance().getHomeManager().getActivity());
                owner.progressDialog.setCancelable(false);
                owner.progressDialog.setIndeterminate(false);
                owner.progressDialog.setMessage(AppHub.getInstance().getContext()
                        .getString(R.string.cloud_confirmauth));
                owner.progressDialog.show();
                owner.container.removeAllViews();
                Runnable task = new CloudAccountSaver(owner, code);
                AppHub.getInstance().getSettings().execute(task, false);
            }
            owner.lastCode = code;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);

        ActionDialog dialog = new ActionDialog(AppHub.getInstance().getHomeManager().getActivity());
        dialog.setTitle(R.string.cloud_secrity_tip_title);
        dialog.getContentView().setText(R.string.cloud_secrity_tips_content);
        dialog.getEditView().setVisibility(View.GONE);
        dialog.getExtraView().setVisibility(View.GONE);
        dialog.getConfirmButton().setOnClickListener(new LocalSslTipClickListener(this, dialog));
        dialog.show();
    }
}
