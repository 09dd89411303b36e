/*
 * Cancel-button handler for the text input dialog: stores 0 under key 35 of the task's result
 * params, closes the dialog and turns filler interaction back on.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class CancelClickListener implements View.OnClickListener
{
    final TextInputDialogTask task;
    final ActionDialog dialog;

    CancelClickListener(TextInputDialogTask task, ActionDialog dialog)
    {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        task.resultParams.setValue(35, 0);
        dialog.dismiss();
        // The dismiss listener set by TextInputDialogTask also sets this flag.
        task.filler.interactive = true;
    }
}
