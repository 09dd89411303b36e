/*
 * Handles the OK button of the SSL tip dialog: it closes the dialog and reports status 1 (failure)
 * to the session's listener, reached through the client's handler.
 */
package com.ralderia.home.cloud.auth;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class SslTipClickListener implements android.view.View.OnClickListener {
    
    final AuthWebViewClient client;
    final ActionDialog dialog;
    SslTipClickListener(AuthWebViewClient pAuthWebViewClient, ActionDialog pDialog) {
        client    = pAuthWebViewClient;
        dialog      = pDialog;
    }
    
    @Override
    public void onClick(View v) {
        
        dialog.dismiss();
        // A value of 1 follows the non-zero failure code that the listener also gets from
        // AuthResultHandler2.
        client.handler.session.listener.onResult(1);
    }
}
