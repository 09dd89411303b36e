/*
 * Web view client for the OAuth authorize page opened by AuthPageShowHandler. When the
 * authorize-submit page finishes loading, it shows a progress dialog and hands a
 * DropboxAccountSaveTask to runInThread, once per login. An SSL error instead opens a warning
 * dialog whose confirm button reports failure.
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
import com.ralderia.app.logger.AppLogger;
import com.ralderia.view.dialog.ActionDialog;

class DropboxAuthWebClient extends WebViewClient {
    final AuthPageShowHandler owner;

    DropboxAuthWebClient(AuthPageShowHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // the query may carry the oauth token, so it is left out of the log
        int queryStart = url.indexOf('?');
        AppLogger.debug("webview url", queryStart == -1 ? url : url.substring(0, queryStart));

        // Only the authorize-submit page starts the save; every other page is only logged.
        if(url.startsWith("https://www.dropbox.com/1/oauth/authorize_submit")) {
                // currentPath acts as a once-only flag. It is set to "finish" after the first
                // submit page, so later loads of that page start no second save until
                // AuthPageShowHandler resets it to an empty string.
                if (!owner.owner.currentPath.contentEquals("finish")) {
                    owner.owner.progressDialog = new ProgressDialog(AppHub.getInstance()
                            .getHomeManager().getActivity());
                    owner.owner.progressDialog.setCancelable(false);
                    owner.owner.progressDialog.setIndeterminate(false);
                    owner.owner.progressDialog.setMessage(AppHub.getInstance().getContext()
                            .getString(R.string.cloud_confirmauth));
                    owner.owner.progressDialog.show();
                    Runnable task = new DropboxAccountSaveTask(owner.owner);
                    AppHub.getInstance().getSettings().runInThread(task, false);
                }
                owner.owner.currentPath = "finish";
         }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load; the dialog then lets the user close it and end
        // the login as failed.
        super.onReceivedSslError(view, handler, error);

        ActionDialog dialog = new ActionDialog(AppHub.getInstance().getHomeManager().getActivity());
        dialog.setTitle(R.string.cloud_secrity_tip_title);
        dialog.getContentView().setText(R.string.cloud_secrity_tips_content);
        dialog.getEditView().setVisibility(View.GONE);
        dialog.getExtraView().setVisibility(View.GONE);
        dialog.getConfirmButton().setOnClickListener(new DropboxSslTipClickListener(this, dialog));
        dialog.show();
    }
}
