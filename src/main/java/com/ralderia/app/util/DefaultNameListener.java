/*
 * Click handler that picks the fixed default name. It saves "Acme" on the navigator, hides the
 * keyboard for the given field, tells the optional callback and then closes the dialog.
 */
package com.ralderia.app.util;

import android.view.View;
import android.widget.EditText;

import com.ralderia.app.AppHub;
import com.ralderia.view.dialog.ActionDialog;

final class DefaultNameListener implements View.OnClickListener {

    final EditText editText;
    final NameCallback callback;
    final ActionDialog dialog;

    DefaultNameListener(EditText editText, NameCallback callback, ActionDialog dialog) {
        this.editText = editText;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppHub.getInstance().getNavigator().setDefaultName("Acme"); //set the default name
        ClickThrottle.hideKeyboard(editText);
        if (callback != null) {
            callback.onNameChosen("Acme");
        }
        // Only the callback is null-checked; the dialog and edit text passed to the constructor
        // must be non-null.
        dialog.dismiss();
    }
}
