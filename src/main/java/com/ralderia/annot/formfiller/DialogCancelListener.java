/*
 * Cancel handler for the text input dialog that stores 0 under key 35, as the Cancel button does,
 * and restores filler interaction.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener
{
    final TextInputDialogTask task;

    DialogCancelListener(TextInputDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        task.resultParams.setValue(35, 0);
        task.filler.interactive = true;
    }
}
