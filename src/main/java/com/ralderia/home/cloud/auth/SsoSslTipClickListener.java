/*
 * Closes SsoCookieWebClient's SSL warning dialog and reports 1, a failed login, to SsoCloud's
 * viewCallback, reached through the web client's page handler.
 */
package com.ralderia.home.cloud.auth;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class SsoSslTipClickListener implements View.OnClickListener {
    final SsoCookieWebClient client;
    final ActionDialog dialog;

    SsoSslTipClickListener(SsoCookieWebClient client, ActionDialog dialog) {
        this.client = client;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        client.owner.owner.viewCallback.onResult(1);
    }
}
