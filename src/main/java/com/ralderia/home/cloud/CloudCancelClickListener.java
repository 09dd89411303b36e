/*
 * Click listener for a dialog button that dismisses the action dialog it was constructed with and
 * changes no module state.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class CloudCancelClickListener implements View.OnClickListener {
    final CloudHomeModule owner;
    final ActionDialog dialog;

    CloudCancelClickListener(CloudHomeModule module, ActionDialog actionDialog) {
        owner = module;
        dialog = actionDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
