/*
 * Confirm button of the switch dialog shown for security type 1. It ignores fast repeat clicks,
 * closes the dialog and removes the document's current security, and RmsEncryptTaskCallback
 * continues on success.
 */
package com.ralderia.security.rms;

import android.view.View;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;

class RmsEncryptClickListener implements View.OnClickListener {
    final RmsMenuItemListener parent;

    RmsEncryptClickListener(RmsMenuItemListener outer) {
        parent = outer;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isFastDoubleClick()) {
            parent.owner.switchDialog.dismiss();
            AppHub.getInstance().getReaderManager().getDocManager().getDocument().getSecurityHandler().removeSecurity(new RmsEncryptTaskCallback(this));
        }
    }
}
