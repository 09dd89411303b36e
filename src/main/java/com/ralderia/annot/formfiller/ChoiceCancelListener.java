/*
 * Cancel handler for the choice dialog that records 2 under key 42, the same value the Cancel
 * button stores, and restores filler interaction.
 */
package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

class ChoiceCancelListener implements DialogInterface.OnCancelListener
{
    final ChoiceDialogTask task;

    ChoiceCancelListener(ChoiceDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        task.resultParams.setValue(42, 2);
        task.filler.interactive = true;
    }
}
