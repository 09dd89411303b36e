/*
 * Text watcher for an ActionDialog's edit field. It strips whatever the dialog's regular
 * expression matches and enables confirm only while some text remains.
 */
package com.ralderia.view.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.regex.Pattern;

class PatternFilterWatcher implements TextWatcher
{
    final ActionDialog dialog;

    PatternFilterWatcher(ActionDialog dialog)
    {
        this.dialog = dialog;
    }

    // Removes every match of the dialog's filter pattern from the text
    private String applyPattern(String text)
    {
        // A null or empty pattern leaves the text untouched. The pattern is compiled again on
        // every call.
        if (dialog.pattern != null && dialog.pattern.length() != 0)
        {
            Pattern pattern = Pattern.compile(dialog.pattern);
            return pattern.matcher(text).replaceAll("");
        }
        return text;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        String text = dialog.editText.getText().toString();
        String filtered = applyPattern(text);
        if (!text.equals(filtered))
        {
            // setText triggers this watcher again, but the new text already equals its filtered
            // form, so the second pass changes nothing. The cursor is then moved to the end.
            dialog.editText.setText(filtered);
            dialog.editText.setSelection(dialog.editText.length());
        }
        // For example, with the pattern [^0-9], typing ab filters to an empty string and disables
        // confirm.
        dialog.confirmButton.setEnabled(filtered.toString().length() != 0);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
