/*
 * Confirm button of the switch dialog shown for security type 2. It ignores fast repeat clicks,
 * closes the dialog and hands over to rmsHandler.onDocumentClosed(0) without removing security.
 */
package com.ralderia.security.rms;

import android.view.View;

import com.ralderia.app.util.ClickThrottle;

class RmsPlainClickListener implements View.OnClickListener {
    final RmsMenuItemListener parent;

    RmsPlainClickListener(RmsMenuItemListener outer) {
        parent = outer;
    }

    @Override
    public void onClick(View view) {
        if (!ClickThrottle.isFastDoubleClick()) {
            parent.owner.switchDialog.dismiss();
            parent.owner.rmsHandler.onDocumentClosed(0);
        }
    }
}
