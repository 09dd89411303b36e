/*
 * Dismiss handler for the text input dialog that turns filler interaction back on however the
 * dialog closed, without touching the result params.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final TextInputDialogTask task;

    DialogDismissListener(TextInputDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        task.filler.interactive = true;
    }
}
