/*
 * Closes CloudAuthWebClient's SSL warning dialog and reports 1, a failed login, through the
 * CloudAuthManager result callback.
 */
package com.ralderia.home.cloud.auth;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class SslTipClickListener2 implements View.OnClickListener {
    final CloudAuthWebClient client;
    final ActionDialog dialog;

    SslTipClickListener2(CloudAuthWebClient client, ActionDialog dialog) {
        this.client = client;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        client.host.resultCallback.onResult(1);
    }
}
