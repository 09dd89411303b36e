/*
 * Exit confirmation. It closes the dialog, drops the module's running task reference, sets the
 * shared taskState to 1, clears canExit and finishes the home activity.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.ActionDialog;

class CloudExitClickListener implements View.OnClickListener {
    final CloudHomeModule owner;
    final ActionDialog dialog;

    CloudExitClickListener(CloudHomeModule module, ActionDialog actionDialog) {
        owner = module;
        dialog = actionDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        owner.exitCheckTask = null;
        // taskState is static, so every module instance sees it; CloudPickerSelectionListener sets
        // it back to 0 when it starts a task.
        CloudHomeModule.taskState = 1;
        owner.canExit = false;
        AppHub.getInstance().getHomeManager().getActivity().finish();
    }
}
