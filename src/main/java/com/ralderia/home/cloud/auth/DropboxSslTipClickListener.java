/*
 * Closes the SSL warning dialog and reports 1, a failed login, to the DropboxCloud callback,
 * reached through the web client and its page handler.
 */
package com.ralderia.home.cloud.auth;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class DropboxSslTipClickListener implements View.OnClickListener {
    final DropboxAuthWebClient client;
    final ActionDialog dialog;

    DropboxSslTipClickListener(DropboxAuthWebClient client, ActionDialog dialog) {
        this.client = client;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        client.owner.owner.callback.onResult(1);
    }
}
