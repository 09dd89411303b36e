/*
 * Handles the new-folder dialog's cancel button: it closes the dialog without creating anything
 * and, unlike the delete buttons, without a fast double click check.
 */
package com.ralderia.home.actions;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

final class NewFolderCancelClickListener implements View.OnClickListener {
    final ActionDialog dialog;

    NewFolderCancelClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
