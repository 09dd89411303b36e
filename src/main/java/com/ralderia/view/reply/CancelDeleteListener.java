/*
 * Closes the delete confirmation dialog, which it reaches through the fragment held by the given
 * delete listener, and does nothing else.
 */
package com.ralderia.view.reply;

import android.view.View;

class CancelDeleteListener implements View.OnClickListener {
    final DeleteClickListener owner;

    CancelDeleteListener(DeleteClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.owner.actionDialog.dismiss();
    }
}
