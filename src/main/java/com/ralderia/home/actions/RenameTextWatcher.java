/*
 * Cleans the rename text as it is typed and enables OK only when a non-blank name remains, using
 * the same rules as the new-folder dialog.
 */
package com.ralderia.home.actions;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Pattern;

final class RenameTextWatcher implements TextWatcher {
    final EditText nameInput;
    final Button confirmButton;

    RenameTextWatcher(EditText nameInput, Button confirmButton) {
        this.nameInput = nameInput;
        this.confirmButton = confirmButton;
    }

    private String stripInvalidChars(CharSequence input) {
        // Strips / \ : * ? < > | double quote, newline and tab, so my:doc becomes mydoc.
        String validStr = Pattern.compile("[/\\\\:*?<>|\"\n\t]").matcher(input).replaceAll("");
        return validStr;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = nameInput.getText().toString();
        String validStr = stripInvalidChars(input);
        if (!input.equals(validStr)) {
            // Replacing the text fires this watcher again; the cleaned text then matches, so the
            // second pass stops. The cursor moves to the end of the cleaned name.
            nameInput.setText(validStr);
            nameInput.setSelection(validStr.length());
        }

        // an empty name cannot be confirmed
        if (validStr.toString().trim().length() == 0) {
            confirmButton.setEnabled(false);
        } else {
            confirmButton.setEnabled(true);
        }
    }
}
