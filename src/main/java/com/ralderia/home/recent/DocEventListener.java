/*
 * Watches document loads for the recent tab and acts only when a load finishes.
 */
package com.ralderia.home.recent;

import com.ralderia.app.AppHub;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.model.DM_Document;

class DocEventListener implements DocumentLoadListener {
    final RecentTab owner;

    DocEventListener(RecentTab owner) {
        this.owner = owner;
    }

    @Override
    public void onLoading(DocSettings s) {

    }

    @Override
    public void onLoaded(DM_Document doc) {

    }

    @Override
    public void onLoadProgress(DM_Document doc, int error, int progress) {

    }

    @Override
    public void onLoadFinished(DM_Document doc, int error, int pageCount) {
        // Only a load with error 0 made while the recent tab is the current home page updates that
        // document's list entry. OpenCallback then queues a state holder reload on the UI thread.
        if (error == 0 && AppHub.getInstance().getHomeManager().getCurrentPage() instanceof RecentTab) {
            owner.fileList.updateFileItem(doc.getDocumentInfo().path, new OpenCallback(this));
        }
    }
}
