/*
 * Handles the delete dialog's confirm button: it dismisses the dialog and then forwards the same
 * clicked view to the caller's listener.
 */
package com.ralderia.home.actions;

import android.view.View;

import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.dialog.ActionDialog;

final class DeleteConfirmClickListener implements View.OnClickListener {
    final ActionDialog dialog;
    final View.OnClickListener listener;

    DeleteConfirmClickListener(ActionDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastDoubleClick()) {
            return;
        }
        // Dismissing first means the callback runs with the dialog already closed. A null listener
        // just closes it.
        dialog.dismissDialog();
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
