package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

public interface DocumentLifecycleListener {

    /**
     * Each callback receives the document concerned.
     */
    void onDocumentClosed(DM_Document pdfDoc);

    void onDocumentOpened(DM_Document document);
}
