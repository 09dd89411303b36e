/*
 * Handles the rename dialog's cancel button: it closes the dialog, leaves the file untouched, and
 * has no fast double click check.
 */
package com.ralderia.home.actions;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

final class RenameCancelClickListener implements View.OnClickListener {
    final ActionDialog dialog;

    RenameCancelClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissDialog();
    }
}
