/*
 * Dialog button listener that closes its dialog and sets the module's canExit flag to true;
 * CloudExitClickListener clears it again.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class CloudEnableSyncClickListener implements View.OnClickListener {
    final ActionDialog dialog;
    final CloudHomeModule owner;

    CloudEnableSyncClickListener(CloudHomeModule module, ActionDialog actionDialog) {
        owner = module;
        dialog = actionDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        owner.canExit = true;
    }
}
