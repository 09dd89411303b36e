package com.ralderia.annot.formfiller;

import android.content.DialogInterface;

import com.ralderia.app.util.ClickThrottle;

class ChoiceDismissListener implements DialogInterface.OnDismissListener
{
    final ChoiceDialogTask task;

    ChoiceDismissListener(ChoiceDialogTask task)
    {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        task.filler.interactive = true;
        // Shows the soft input for the click target only when refreshOnDismiss is set.
        // Interaction is restored either way.
        if (task.filler.refreshOnDismiss)
            ClickThrottle.showSoftInput(task.filler.clickTarget);
    }
}
