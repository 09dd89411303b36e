/*
 * Closes the dialog it was built with when the bound view is clicked; dismissing that dialog is
 * the whole cancel action.
 */
package com.ralderia.security.pubkey;

import android.view.View;

import com.ralderia.view.dialog.ActionDialog;

class DialogCancelListener implements View.OnClickListener {
    final PubkeyHandler owner;
    final ActionDialog dialog;

    DialogCancelListener(PubkeyHandler outer, ActionDialog dialogToClose) {
        this.owner = outer;
        this.dialog = dialogToClose;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
