/*
 * Handles the negative button of the overwrite prompt shown by ExportFileClickListener: it
 * dismisses that prompt and resets the filler through the parent listener, so no export event is
 * sent.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class CancelOverwriteListener implements View.OnClickListener {

    final ExportFileClickListener        PARENT;
    final com.ralderia.view.dialog.ActionDialog                     DIALOG;

    CancelOverwriteListener(ExportFileClickListener parent, ActionDialog dialog) {
        PARENT = parent;
        DIALOG = dialog;
    }

    @Override
    public void onClick(View v) {
        DIALOG.dismiss();
        PARENT.FILLER.reset();
    }
}
