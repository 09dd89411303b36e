package com.ralderia.home.cloud.auth;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

/**
 * Handles OK on the SSL warning dialog: it closes the dialog and reports failure, code 1, to the
 * session's result handler reached through the web client that opened it.
 */
class SslTipCancelListener implements View.OnClickListener {

    final ActionDialog dialog;

    final AuthWebViewClient2 webClient;

    SslTipCancelListener(AuthWebViewClient2 client, ActionDialog dlg_tips) {
        webClient = client;
        dialog = dlg_tips;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        webClient.session.resultHandler.onAuthResult(1);
    }
}
