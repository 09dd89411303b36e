/*
 * Confirms the clear dialog: clearAll is called on the state holder first, and then the dialog
 * stored on the tab is dismissed.
 */
package com.ralderia.home.recent;

import android.view.View;

import com.ralderia.app.AppHub;

class ClearConfirmListener implements View.OnClickListener {
    final ClearClickListener owner;

    ClearConfirmListener(ClearClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppHub.getInstance().getStateHolder().clearAll();
        owner.tab.clearDialog.dismiss();
    }
}
