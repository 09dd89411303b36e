package com.ralderia.home.cloud;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralderia.view.dialog.ActionDialog;

import java.util.regex.Pattern;

/**
 * Filters a rename field as the user types, removing path and reserved characters. The positive
 * button is enabled only when the result still holds some non-blank text.
 */
class CloudRenameTextWatcher implements TextWatcher {
    final CloudHomeModule owner;
    final EditText input;
    final ActionDialog dialog;

    CloudRenameTextWatcher(CloudHomeModule module, EditText editText, ActionDialog actionDialog) {
        owner = module;
        input = editText;
        dialog = actionDialog;
    }

    private String filterName(String name) {
        // Strips / : * ? < > | " newline and tab; the \: in the pattern is an escaped colon, so
        // backslashes are kept. For example, 'x?y' becomes 'xy'.
        return Pattern.compile("[/\\:*?<>|\"\n\t]").matcher(name).replaceAll("");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = input.getText().toString();
        String filtered = filterName(text);
        if (!text.equals(filtered)) {
            // The nested change this causes finds clean text and leaves it alone, so the rewriting
            // happens only once.
            input.setText(filtered);
            // setText would otherwise leave the cursor at the start of the field.
            input.setSelection(input.length());
        }
        // Whitespace-only input such as '  ' keeps the button disabled.
        if (filtered.toString().trim().length() == 0) {
            dialog.getPositiveButton().setEnabled(false);
        } else {
            dialog.getPositiveButton().setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No-op
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No-op
    }
}
