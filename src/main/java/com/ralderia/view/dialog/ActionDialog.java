package com.ralderia.view.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.util.ThemeUtil;

/**
 * The app's general dialog: a title, a message line, an input field and confirm and cancel
 * buttons. Callers hide what they do not use. Cancel closes the dialog until a caller sets its
 * own listener; Enter in the input hides the keyboard; confirm is enabled only while the input
 * holds text, once the input has changed.
 */
public class ActionDialog extends BaseDialog
{
    TextView promptView;
    EditText editText;
    Button confirmButton;
    Button cancelButton;
    /**
     * Regular expression whose matches are removed from the input as it is typed; none when null.
     */
    String pattern;

    public ActionDialog(Context context)
    {
        super(context, R.layout._30500_fx_dialog_tv_edittext, ThemeUtil.getDialogTheme());

        promptView = (TextView) contentView.findViewById(R.id.fx_dialog_textview);
        editText = (EditText) contentView.findViewById(R.id.fx_dialog_edittext);
        confirmButton = (Button) contentView.findViewById(R.id.fx_dialog_ok);
        cancelButton = (Button) contentView.findViewById(R.id.fx_dialog_cancel);

        editText.setOnKeyListener(new EnterKeyListener(this));
        editText.addTextChangedListener(new PatternFilterWatcher(this));
        cancelButton.setOnClickListener(new PasswordDismissListener(this));
    }

    public void setTitleRes(int resId)
    {
        setTitle(resId);
    }

    public void showDialog()
    {
        show();
    }

    public void dismissDialog()
    {
        dismiss();
    }

    /**
     * The message line; getPromptView, getTextView and getContentView return it too.
     */
    public TextView getMessageView()
    {
        return promptView;
    }

    public TextView getPromptView()
    {
        return promptView;
    }

    public TextView getTextView()
    {
        return promptView;
    }

    public TextView getContentView()
    {
        return promptView;
    }

    /**
     * The input field; getEditText, getEditView, getInputField, getHintView, getExtraView,
     * getExtraButton and getExtraButton1 return it too.
     */
    public EditText getInputView()
    {
        return editText;
    }

    public EditText getEditText()
    {
        return editText;
    }

    public EditText getEditView()
    {
        return editText;
    }

    public EditText getInputField()
    {
        return editText;
    }

    public EditText getHintView()
    {
        return editText;
    }

    public EditText getExtraView()
    {
        return editText;
    }

    public EditText getExtraButton()
    {
        return editText;
    }

    public EditText getExtraButton1()
    {
        return editText;
    }

    /**
     * The confirm button, on the right; getOkButton, getPositiveButton and getRightButton return
     * it too.
     */
    public Button getConfirmButton()
    {
        return confirmButton;
    }

    public Button getOkButton()
    {
        return confirmButton;
    }

    public Button getPositiveButton()
    {
        return confirmButton;
    }

    public Button getRightButton()
    {
        return confirmButton;
    }

    /**
     * The cancel button, on the left; getNegativeButton, getLeftButton, getCloseButton and
     * getExtraButton2 return it too.
     */
    public Button getCancelButton()
    {
        return cancelButton;
    }

    public Button getNegativeButton()
    {
        return cancelButton;
    }

    public Button getLeftButton()
    {
        return cancelButton;
    }

    public Button getCloseButton()
    {
        return cancelButton;
    }

    public Button getExtraButton2()
    {
        return cancelButton;
    }
}
