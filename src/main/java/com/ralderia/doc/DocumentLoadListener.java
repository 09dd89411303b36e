package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

public interface DocumentLoadListener {

    void onLoading(DocSettings docSettings);
    /**
     * Progress comes as finished and total counts, for example 3 of 10.
     */
    void onLoadProgress(DM_Document document, int finishCount, int totalCount);
    void onLoadFinished(DM_Document document, int errorCode, int errorCount);
    void onLoaded(DM_Document document);
}
