/*
 * Builds a text input dialog from params keys 29 to 33, read as message, title, default text,
 * password flag and hint. It shows the dialog with filler interaction blocked, then wires the OK,
 * Cancel, cancel and dismiss listeners. Those listeners write the outcome to resultParams: on OK,
 * 1 under key 35 and the entered text under key 34; on either cancel path, 0 under key 35.
 */
package com.ralderia.annot.formfiller;

import android.text.InputType;

import com.ralderia.app.common.AppParams;
import com.ralderia.view.dialog.ActionDialog;

class TextInputDialogTask implements Runnable
{
    final FormFiller filler;
    final AppParams params;
    final AppParams resultParams;

    TextInputDialogTask(FormFiller filler, AppParams params, AppParams resultParams)
    {
        this.filler = filler;
        this.params = params;
        this.resultParams = resultParams;
    }

    @Override
    public void run()
    {
        String queryMessage = (String) params.getValue(29);
        String dlgTitle = (String) params.getValue(30);
        String defaultText = (String) params.getValue(31);
        // Unboxed at the check below, so a null value here throws.
        Boolean isPassword = (Boolean) params.getValue(32);
        String textHint = (String) params.getValue(33);
        ActionDialog dialog = new ActionDialog(filler.app.getFrame().getContext());
        // A hint goes on its own line after the message.
        if (textHint != null)
            dialog.getPromptView().setText(queryMessage + "\r\n" + textHint);
        else
            dialog.getPromptView().setText(queryMessage);
        dialog.setTitle(dlgTitle);
        dialog.getEditText().setText(defaultText);
        // Password input type masks the typed characters.
        if (isPassword)
            dialog.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Every listener wired below sets this flag back to true.
        filler.interactive = false;
        dialog.show();
        dialog.getOkButton().setOnClickListener(new OkClickListener(this, dialog));
        dialog.getCancelButton().setOnClickListener(new CancelClickListener(this, dialog));
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.setOnDismissListener(new DialogDismissListener(this));
    }
}
