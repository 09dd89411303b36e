/*
 * Listens for reader state changes and, each time, shows or hides property-bar item 16 depending
 * on whether the open document is a shared review file.
 */
package com.ralderia.module.signature;

import com.ralderia.app.AppHub;
import com.ralderia.doc.model.DM_Document;
import com.ralderia.read.ReadPageListener;

class ShareReviewChangeListener implements ReadPageListener
{

    final SignatureModule module;

    public void onStateChanged(int oldState, int newState)
    {
        // With no open document, the item's visibility is left as it was.
        DM_Document dm_document = AppHub.getInstance().getReaderManager().getDocManager().getDocument();
        // Signing is disabled for shared review files
        if(dm_document != null)
            if(dm_document.isShareReviewFile())
                AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar().setItemVisible(16, false);
            else
                AppHub.getInstance().getReaderManager().getMainFrame().getPropertyBar().setItemVisible(16, true);
    }

    ShareReviewChangeListener(SignatureModule module)
    {
        this.module = module;
    }
}
