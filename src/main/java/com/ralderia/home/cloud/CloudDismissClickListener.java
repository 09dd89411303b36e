/*
 * Button listener that simply dismisses the action dialog supplied at construction, without
 * altering any state of the owning module.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class CloudDismissClickListener implements View.OnClickListener {
    final CloudHomeModule owner;
    final ActionDialog dialog;

    CloudDismissClickListener(CloudHomeModule module, ActionDialog actionDialog) {
        owner = module;
        dialog = actionDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
