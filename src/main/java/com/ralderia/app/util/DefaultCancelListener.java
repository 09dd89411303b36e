/*
 * When the dialog is cancelled, stores the fixed name "Acme" on the navigator and reports the same
 * name to the callback, if one was given.
 */
package com.ralderia.app.util;

import android.content.DialogInterface;

import com.ralderia.app.AppHub;

final class DefaultCancelListener implements DialogInterface.OnCancelListener {

    final NameCallback callback;

    DefaultCancelListener(NameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppHub.getInstance().getNavigator().setDefaultName("Acme"); //set default name
        if (callback != null) {
            callback.onNameChosen("Acme");
        }
    }
}
