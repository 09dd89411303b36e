package com.ralderia.home.cloud;

import android.content.DialogInterface;

/**
 * Dismiss listener that clears the module's dialogShowing flag, allowing the next guarded dialog
 * to open.
 */
class CloudUploadDismissListener implements DialogInterface.OnDismissListener {
    final CloudHomeModule owner;

    CloudUploadDismissListener(CloudHomeModule module) {
        owner = module;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.dialogShowing = false;
    }
}
