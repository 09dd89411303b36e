package com.ralderia.view.dialog.input;

import android.content.Context;
import android.widget.EditText;

import com.ralderia.view.dialog.common.BaseDialog;

/**
 * A BaseDialog whose content is one input field, with the OK and cancel buttons.
 */
public class InputDialog extends BaseDialog
{
    final EditText editText;

    public InputDialog(Context context)
    {
        super(context, 0, false);
        editText = new EditText(context);
        editText.setSingleLine();
        setContentView(editText);
        setButtons(4L | 1L);
    }

    public String getText()
    {
        return editText.getText().toString();
    }
}
