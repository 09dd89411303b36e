/*
 * Web view client for a CloudAuthManager login. When a finished page is the https local redirect
 * address, it cuts the authorization code from the URL. If that code differs from host.lastCode,
 * it shows a progress dialog, empties the login container and hands a CloudAccountSaveTask to the
 * settings object's execute. SSL errors open a warning dialog whose confirm button reports failure
 * through SslTipClickListener2.
 */
package com.ralderia.home.cloud.auth;

import android.app.ProgressDialog;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.ActionDialog;

import java.util.HashMap;
import java.util.Map;

class CloudAuthWebClient extends WebViewClient {
    final CloudAuthManager host;
    final View container;

    CloudAuthWebClient(CloudAuthManager host, View container) {
        this.host = host;
        this.container = container;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (url.startsWith("https://localhost:8080")) {
            Map<String, String> params = new HashMap();
            // The code is everything after the first "code=", including any later parameters; for
            // "...?code=ab12" it is "ab12".
            String code = url.substring(url.indexOf("code=") + 5);
            params.put("code", code);

            // lastCode is written even when unchanged, so the same redirect finishing twice starts
            // only one save task.
            if (!host.lastCode.contentEquals(code)) {
                host.progressDialog = new ProgressDialog(AppHub.getInstance().getHomeManager().getActivity());
                host.progressDialog.setCancelable(false);
                host.progressDialog.setIndeterminate(false);
                host.progressDialog.setMessage(AppHub.getInstance().getContext()
                        .getString(R.string.cloud_confirmauth));
                host.progressDialog.show();
                ((RelativeLayout) container).removeAllViews();
                Runnable task = new CloudAccountSaveTask(host, code);
                AppHub.getInstance().getSettings().execute(task, false);
            }
            host.lastCode = code;
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default WebViewClient handling cancels the load, so the dialog only informs the user
        // and ends the login.
        super.onReceivedSslError(view, handler, error);

        ActionDialog dialog = new ActionDialog(AppHub.getInstance().getHomeManager().getActivity());
        dialog.setTitle(R.string.cloud_secrity_tip_title);
        dialog.getContentView().setText(R.string.cloud_secrity_tips_content);
        dialog.getEditView().setVisibility(View.GONE);
        dialog.getExtraView().setVisibility(View.GONE);
        dialog.getConfirmButton().setOnClickListener(new SslTipClickListener2(this, dialog));
        dialog.show();
    }
}
