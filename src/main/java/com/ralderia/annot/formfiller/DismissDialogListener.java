/*
 * Click listener that only dismisses the dialog it was built with and leaves the filler as it was,
 * unlike CancelOverwriteListener, which also resets it.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class DismissDialogListener implements View.OnClickListener {

    final com.ralderia.annot.formfiller.FormFiller       FILLER;
    final com.ralderia.view.dialog.ActionDialog             DIALOG;

    DismissDialogListener(FormFiller filler, ActionDialog dialog) {
        FILLER = filler;
        DIALOG = dialog;
    }

    @Override
    public void onClick(View v) {
        DIALOG.dismiss();
    }
}
