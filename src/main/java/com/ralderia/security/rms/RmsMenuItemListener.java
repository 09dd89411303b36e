/*
 * Handles a click on the RMS menu item according to the open document's security type, ignoring
 * fast repeat clicks. Types 1 and 2 first ask for confirmation in a newly built switch dialog;
 * every other type goes straight to rmsHandler.onDocumentClosed(0).
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppHub;
import com.ralderia.app.util.ClickThrottle;
import com.ralderia.view.menu.MenuItem;
import com.ralderia.view.menu.MenuItemListener;

class RmsMenuItemListener implements MenuItemListener {
    final RmsModule owner;

    RmsMenuItemListener(RmsModule outerModule) {
        owner = outerModule;
    }

    @Override
    public void onItemClick(MenuItem item) {
        if (!ClickThrottle.isFastDoubleClick()) {
            // Type 1 removes the current security before handing over, while type 2 hands over
            // without removing anything. The OK listener is set after showSwitchDialog because
            // that call builds a new dialog each time.
            if (AppHub.getInstance().getReaderManager().getDocManager().getDocument().getSecurityType() == 1) {
                owner.showSwitchDialog();
                owner.switchDialog.getOkButton().setOnClickListener(new RmsEncryptClickListener(this));
                owner.switchDialog.show();
            } else if (AppHub.getInstance().getReaderManager().getDocManager().getDocument().getSecurityType() == 2) {
                owner.showSwitchDialog();
                owner.switchDialog.getOkButton().setOnClickListener(new RmsPlainClickListener(this));
                owner.switchDialog.show();
            } else if (AppHub.getInstance().getReaderManager().getDocManager().getDocument().getSecurityType() == 64 || AppHub.getInstance().getReaderManager().getDocManager().getDocument().getSecurityType() == 32 || AppHub.getInstance().getReaderManager().getDocManager().getDocument().getSecurityType() == 256) {
                owner.rmsHandler.onDocumentClosed(0);
            } else if (AppHub.getInstance().getReaderManager().getDocManager().getDocument().getSecurityType() == 268435456) {
                owner.rmsHandler.onDocumentClosed(0);
            } else {
                owner.rmsHandler.onDocumentClosed(0);
            }
        }
    }
}
