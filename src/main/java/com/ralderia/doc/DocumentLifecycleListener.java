package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

/**
 * The reader view calls onDocumentOpened and onDocumentClosed; onDocumentLoaded and
 * onDocumentLoading are their other names, reached when an implementor overrides only those.
 */
public interface DocumentLifecycleListener {

    /**
     * Each callback receives the document concerned.
     */
    default void onDocumentClosed(DM_Document pdfDoc) {
        onDocumentLoading(pdfDoc);
    }

    default void onDocumentOpened(DM_Document document) {
        onDocumentLoaded(document);
    }

    default void onDocumentLoading(DM_Document document) {
    }

    default void onDocumentLoaded(DM_Document document) {
    }
}
