/*
 * Click handler that reads the field's trimmed text and saves it as the navigator's default name,
 * falling back to "Acme" when the text is empty. It then hides the keyboard, notifies the optional
 * callback and dismisses the dialog.
 */
package com.ralderia.app.util;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.ActionDialog;

final class NameConfirmListener implements View.OnClickListener {

    final EditText editText;
    final NameCallback callback;
    final ActionDialog dialog;

    NameConfirmListener(EditText editText, NameCallback callback, ActionDialog dialog) {
        this.editText = editText;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = editText.getText().toString().trim();
        if (name != null && !name.equals("")) {
            AppHub.getInstance().getNavigator().setDefaultName(name);
        } else {
            AppHub.getInstance().getNavigator().setDefaultName("Acme"); //set the default name
        }
        ClickThrottle.hideKeyboard(editText);
        if (callback != null) {
            // The callback gets the trimmed text, not the fallback. For example, a field holding "
            // " yields "" here even though "Acme" was saved.
            callback.onNameChosen(name);
        }
        dialog.dismiss();
    }
}
