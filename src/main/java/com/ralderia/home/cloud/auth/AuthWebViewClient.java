/*
 * Watches pages loaded in the login web view. When a finished page's URL contains the
 * authorise-check marker, it stores a progress dialog on the shared session for a later handler to
 * dismiss and hands SaveServerTask to runInThread. On an SSL error it keeps the base behaviour and
 * shows a tip dialog whose only button reports failure.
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

class AuthWebViewClient extends WebViewClient
{
    final AuthPageHandler handler;

    AuthWebViewClient(AuthPageHandler pHandler)
    {
        handler = pHandler;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // Only a URL that contains this marker starts the save step; every other page load is
        // ignored.
        if (url.contains("op=authorisecheck"))
        {
            // The dialog is not cancelable, so the user cannot leave while the token exchange and
            // save are still running.
            handler.session.progressDialog = new ProgressDialog(AppHub.getInstance().getHomeManager().getActivity());
            handler.session.progressDialog.setCancelable(false);
            handler.session.progressDialog.setIndeterminate(false);
            handler.session.progressDialog.setMessage(AppHub.getInstance().getContext().getString(R.string.cloud_confirmauth));
            handler.session.progressDialog.show();
            
            
            AppHub.getInstance().getSettings().runInThread(new SaveServerTask(handler.session), false);
        }
    }
    
    @Override
    public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
        
        // WebViewClient's default cancels the load, so the page with the certificate problem is
        // never shown.
        super.onReceivedSslError(view, handler, error);
        
        
        ActionDialog dialog = new ActionDialog(AppHub.getInstance().getHomeManager().getActivity());
        dialog.setTitle(R.string.cloud_secrity_tip_title);
        dialog.getContentView().setText(R.string.cloud_secrity_tips_content);
        // With Cancel and Extra hidden, OK is the only button, and its listener sends failure to
        // the session's listener.
        dialog.getCancelButton().setVisibility(View.GONE);
        dialog.getExtraButton().setVisibility(View.GONE);
        
        
        dialog.getOkButton().setOnClickListener(new SslTipClickListener(this, dialog));
       
        dialog.show();

    }
}
