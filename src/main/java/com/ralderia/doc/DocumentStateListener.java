package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

public interface DocumentStateListener {
    /**
     * Reports a page index along with the document.
     */
    void onStateChanged(DM_Document document, int pageIndex);

    void onDocumentOpened(DM_Document document);
}
