package com.ralderia.home.cloud;

import android.content.DialogInterface;

/**
 * Sets the module's dialogShowing flag back to false when a dialog closes, so guarded dialogs can
 * open again.
 */
class CloudDialogDismissListener implements DialogInterface.OnDismissListener {
    final CloudHomeModule owner;

    CloudDialogDismissListener(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialogShowing = false;
    }
}
