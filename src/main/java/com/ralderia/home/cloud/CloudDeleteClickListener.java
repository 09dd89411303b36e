/*
 * Confirm action for the delete dialog. It closes the dialog, shows a delete progress indicator
 * and runs CloudDeleteTask on a worker thread with the item list supplied when the dialog was
 * built.
 */
package com.ralderia.home.cloud;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.ActionDialog;

import java.util.List;

class CloudDeleteClickListener implements View.OnClickListener {
    final CloudHomeModule owner;
    final ActionDialog dialog;
    /**
     * Passed unchanged to CloudDeleteTask, which treats its entries as CloudFile2.
     */
    final List items;

    CloudDeleteClickListener(CloudHomeModule module, ActionDialog actionDialog, List list) {
        owner = module;
        dialog = actionDialog;
        items = list;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        owner.showProgress(R.string.cloud_delete);
        AppHub.getInstance().getSettings().runInThread(new CloudDeleteTask(owner, items), true);
    }
}
