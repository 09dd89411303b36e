/*
 * Click handler wired to the choice dialog's Cancel button: records 2 under key 42, closes the
 * dialog and turns filler interaction back on.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.ralderia.view.dialog.JsAlertDialog;

class OptionTwoClickListener implements View.OnClickListener
{
    final ChoiceDialogTask task;
    final JsAlertDialog dialog;

    OptionTwoClickListener(ChoiceDialogTask task, JsAlertDialog dialog)
    {
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        task.resultParams.setValue(42, 2);
        dialog.dismiss();
        task.filler.interactive = true;
    }
}
