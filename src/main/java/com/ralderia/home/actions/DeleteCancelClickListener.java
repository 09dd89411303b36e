/*
 * Closes the delete confirmation without running anything. A click that ClickThrottle reports as a
 * fast double click is ignored and leaves the dialog open.
 */
package com.ralderia.home.actions;

import android.view.View;

import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.dialog.ActionDialog;

final class DeleteCancelClickListener implements View.OnClickListener {
    final ActionDialog dialog;

    DeleteCancelClickListener(ActionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastDoubleClick()) {
            return;
        }
        dialog.dismissDialog();
    }
}
