package com.ralderia.home.actions;

import com.ralderia.doc.DocSettings;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.model.DM_Document;

/**
 * Reloads the tab's list once the reader is done with a document, if files changed meanwhile
 * (pendingReload, set by LocalStatusListener).
 */
class LocalDocumentListener implements DocumentLoadListener {
    final LocalTab owner;

    LocalDocumentListener(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public void onLoading(DocSettings docSettings) {
    }

    @Override
    public void onLoadProgress(DM_Document document, int finishCount, int totalCount) {
    }

    @Override
    public void onLoadFinished(DM_Document document, int errorCode, int errorCount) {
        if (owner.pendingReload) {
            owner.pendingReload = false;
            owner.refreshFileList();
        }
    }

    @Override
    public void onLoaded(DM_Document document) {
    }
}
