/*
 * Click listener that closes the action dialog given at construction and leaves the owning
 * module's state unchanged.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class CloudCloseClickListener implements View.OnClickListener {
    final CloudHomeModule owner;
    final ActionDialog dialog;

    CloudCloseClickListener(CloudHomeModule module, ActionDialog actionDialog) {
        owner = module;
        dialog = actionDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
