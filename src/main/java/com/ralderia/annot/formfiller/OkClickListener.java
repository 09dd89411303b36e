/*
 * OK-button handler for the text input dialog: stores 1 under key 35 and the edit text's contents
 * under key 34, then closes the dialog and restores filler interaction.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class OkClickListener implements View.OnClickListener
{
    final TextInputDialogTask task;
    final ActionDialog dialog;

    OkClickListener(TextInputDialogTask task, ActionDialog dialog)
    {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        task.resultParams.setValue(35, 1);
        // The text is read before dismiss runs.
        task.resultParams.setValue(34, dialog.getEditText().getText().toString());
        dialog.dismiss();
        task.filler.interactive = true;
    }
}
