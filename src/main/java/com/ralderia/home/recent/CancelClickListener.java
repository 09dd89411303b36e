/*
 * Dismisses the clear-records dialog that ClearClickListener built, reached through that
 * listener's tab, and leaves the records untouched.
 */
package com.ralderia.home.recent;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final ClearClickListener owner;

    CancelClickListener(ClearClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.tab.clearDialog.dismiss();
    }
}
