/*
 * Refreshes the RMS menu item's enabled state on every read-state change, whatever the channel or
 * state.
 */
package com.ralderia.security.rms;

import com.ralderia.app.AppHub;
import com.ralderia.read.ReadPageListener;

class RmsReadListener implements ReadPageListener {
    final RmsModule owner;

    RmsReadListener(RmsModule module) {
        owner = module;
    }

    @Override
    public void onStateChanged(int channel, int state) {
        // With a document open, the item is enabled only for a rights owner who can modify the
        // file or save it as a copy. For example, a rights owner on a read-only file without
        // save-as sees it disabled; with no document open, rights ownership alone decides.
        if (AppHub.getInstance().getReaderManager().getDocManager().getDocument() != null) {
            if (owner.rmsHandler.isRightsOwner() && AppHub.getInstance().getReaderManager()
                    .getDocManager().getDocument().canModifyFile()) {
                owner.rmsMenuItem.setEnabled(true);
            } else if (owner.rmsHandler.isRightsOwner() && AppHub.getInstance().getReaderManager()
                    .getDocManager().getDocument().canSaveAsFile()) {
                owner.rmsMenuItem.setEnabled(true);
            } else {
                owner.rmsMenuItem.setEnabled(false);
            }
        } else if (!owner.rmsHandler.isRightsOwner()) {
            owner.rmsMenuItem.setEnabled(false);
        } else {
            owner.rmsMenuItem.setEnabled(true);
        }
    }
}
