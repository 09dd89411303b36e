package com.ralderia.security.rms;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.model.DM_Document;

/**
 * Enables the RMS menu item when a document opens and hooks the per-document listeners.
 */
class RmsDocListener implements DocumentLoadListener {
    final RmsModule owner;

    RmsDocListener(RmsModule module) {
        owner = module;
    }

    @Override
    public void onDocWillOpen(DocSettings docSettings) {
        
    }

    @Override
    public void onDocWillClose(DM_Document document) {
        
    }

    @Override
    public void onDocOpened(DM_Document document, int what, int errorCode) {
        // onPause is called only when what is 0.
        if (what == 0) {
            owner.rmsHandler.onPause();
        }

        // Enabled only for a rights owner, and only if the document can be modified or saved as.
        if (owner.rmsHandler.isRightsOwner() && AppHub.getInstance().getReaderManager()
                .getDocManager().getDocument().canModifyFile()) {
            owner.rmsMenuItem.setEnabled(true);
        } else if (owner.rmsHandler.isRightsOwner() && AppHub.getInstance().getReaderManager()
                .getDocManager().getDocument().canSaveAsFile()) {
            owner.rmsMenuItem.setEnabled(true);
        } else {
            owner.rmsMenuItem.setEnabled(false);
        }

        // These registrations are undone in onDocClosed; a second open without a close registers
        // them again.
        AppHub.getInstance().getReaderManager().registerReadListener(owner.readListener);
        AppHub.getInstance().getReaderManager().getDocEventRegistry().registerPageChangeListener(owner.securityListener);
    }

    @Override
    public void onDocClosed(DM_Document document, int what, int errCode) {
        // Skipped while the EmailReview NeedImportFDF preference is true; defaults to false.
        if (!AppHub.getInstance().getPrefs().getBoolean("EmailReview", "NeedImportFDF", false)) {
            owner.rmsHandler.onDocumentOpened(document);
        }

        // Pairs with the registrations made in onDocOpened.
        AppHub.getInstance().getReaderManager().unregisterReadListener(owner.readListener);
        AppHub.getInstance().getReaderManager().getDocEventRegistry().unregisterPageChangeListener(owner.securityListener);
    }
}
