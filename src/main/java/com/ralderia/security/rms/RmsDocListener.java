package com.ralderia.security.rms;

import com.ralderia.app.AppHub;
import com.ralderia.app.listener.DocListener;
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

    /**
     * A protected file is read from the decrypted copy its loader made (password holds the copy's
     * path, fileName the file's); the later loading events of the same open leave it alone.
     */
    @Override
    public void onDocWillOpen(DocSettings docSettings) {
        if (docSettings != null && docSettings.pageCount == 2 && owner.rmsHandler.getModuleName().equals(docSettings.title)
                && docSettings.filePath != null && docSettings.filePath.equals(docSettings.fileName)) {
            docSettings.filePath = docSettings.password;
        }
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

        // The engine hands this handler's security events to it.
        document.registerEventHandler(owner.rmsHandler.getModuleName(), owner.rmsHandler);

        // These registrations are undone in onDocClosed; a second open without a close registers
        // them again.
        AppHub.getInstance().getReaderManager().registerReadListener(owner.readListener);
        AppHub.getInstance().getReaderManager().getDocEventRegistry().registerPageChangeListener(owner.securityListener);
    }

    @Override
    public void onDocClosed(DM_Document document, int what, int errCode) {
        // A document that this handler protected or opened is written out as .ppdf or .pdf now
        // that it is closed, in place of the file it came from.
        DocSettings settings = document.getFileDescriptor();
        if (settings != null && owner.rmsHandler.getModuleName().equals(settings.title)) {
            DocListener param = new DocListener();
            param.setFilePath(settings.fileName);
            owner.rmsHandler.loadFileAsync(true, settings.filePath, param, settings);
        }

        // Skipped while the EmailReview NeedImportFDF preference is true; defaults to false.
        if (!AppHub.getInstance().getPrefs().getBoolean("EmailReview", "NeedImportFDF", false)) {
            owner.rmsHandler.onDocumentOpened(document);
        }

        // Pairs with the registrations made in onDocOpened.
        AppHub.getInstance().getReaderManager().unregisterReadListener(owner.readListener);
        AppHub.getInstance().getReaderManager().getDocEventRegistry().unregisterPageChangeListener(owner.securityListener);
    }
}
