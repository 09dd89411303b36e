/*
 * Shows an alert dialog for a choice prompt and wires its four buttons to listeners that write the
 * picked option into resultParams under key 42. The title, message and a choice type come from
 * params, and the type decides which buttons are visible. Filler interaction is blocked while the
 * dialog is up; each button listener, the cancel listener and the dismiss listener turn it back
 * on. Cancelling the dialog records the same value as the Cancel button.
 */
package com.ralderia.annot.formfiller;

import android.view.View;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.common.AppParams;
import com.ralderia.view.dialog.JsAlertDialog;

class ChoiceDialogTask implements Runnable
{
    final FormFiller filler;
    final AppParams params;
    final AppParams resultParams;

    ChoiceDialogTask(FormFiller filler, AppParams params, AppParams resultParams)
    {
        this.filler = filler;
        this.params = params;
        this.resultParams = resultParams;
    }

    @Override
    public void run()
    {
        String dialogTitle = (String) params.getValue(30);
        String messageQuery = (String) params.getValue(29);
        // Unboxing throws if key 41 holds null.
        int choiceType = (Integer) params.getValue(41);
        JsAlertDialog dlg = new JsAlertDialog(filler.app.getFrame().getContext());
        dlg.getTextView().setText(messageQuery);
        dlg.setTitle(dialogTitle);
        // Turned off before show so form input stops while the dialog is open.
        filler.interactive = false;
        dlg.show();
        // Type 1 shows OK and Cancel, 2 shows Yes and No, and 3 shows Yes, No and Cancel; any
        // other value leaves OK alone visible.
        switch (choiceType)
        {
            case 1:
                dlg.getOkButton().setVisibility(View.VISIBLE);
                dlg.getCancelButton().setVisibility(View.VISIBLE);
                dlg.getYesButton().setVisibility(View.GONE);
                dlg.getNoButton().setVisibility(View.GONE);
                break;
            case 2:
                dlg.getOkButton().setVisibility(View.GONE);
                dlg.getCancelButton().setVisibility(View.GONE);
                dlg.getYesButton().setVisibility(View.VISIBLE);
                dlg.getNoButton().setVisibility(View.VISIBLE);
                break;
            case 3:
                dlg.getOkButton().setVisibility(View.GONE);
                dlg.getCancelButton().setVisibility(View.VISIBLE);
                dlg.getYesButton().setVisibility(View.VISIBLE);
                dlg.getNoButton().setVisibility(View.VISIBLE);
                break;
            // Type 4 sets OK's text from the string resource, then carries on into the default
            // branch, so only OK is visible.
            case 4:
                dlg.getOkButton().setVisibility(View.VISIBLE);
                dlg.getCancelButton().setVisibility(View.GONE);
                dlg.getYesButton().setVisibility(View.GONE);
                dlg.getNoButton().setVisibility(View.GONE);
                String okStr = filler.context.getResources().getString(R.string.fx_string_ok);
                dlg.getOkButton().setText(okStr);
            case 0:
            default:
                dlg.getOkButton().setVisibility(View.VISIBLE);
                dlg.getCancelButton().setVisibility(View.GONE);
                dlg.getYesButton().setVisibility(View.GONE);
                dlg.getNoButton().setVisibility(View.GONE);
                break;
        }
        // Listeners are attached after show; OK writes 1, Cancel 2, No 3 and Yes 4 under key 42.
        dlg.getOkButton().setOnClickListener(new OptionOneClickListener(this, dlg));
        dlg.getCancelButton().setOnClickListener(new OptionTwoClickListener(this, dlg));
        dlg.getYesButton().setOnClickListener(new OptionFourClickListener(this, dlg));
        dlg.getNoButton().setOnClickListener(new OptionThreeClickListener(this, dlg));
        dlg.setOnCancelListener(new ChoiceCancelListener(this));
        dlg.setOnDismissListener(new ChoiceDismissListener(this));
        // Runs once the dialog is shown and its listeners are attached.
        filler.refresh();
    }
}
