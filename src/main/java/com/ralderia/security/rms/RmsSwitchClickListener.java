/*
 * Cancel button of the switch dialog, which only dismisses the dialog the module currently holds.
 */
package com.ralderia.security.rms;

import android.view.View;

class RmsSwitchClickListener implements View.OnClickListener {
    final RmsModule owner;

    RmsSwitchClickListener(RmsModule outerModule) {
        owner = outerModule;
    }

    @Override
    public void onClick(View view) {
        owner.switchDialog.dismiss();
    }
}
