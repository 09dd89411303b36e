package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

/**
 * DocumentManager calls onPageChanged and onDocumentClosing; implementors override one name of
 * each pair of chained names, which forward to the next.
 */
public interface DocumentStateListener {
    default void onPageChanged(DM_Document document, int pageIndex) {
        onStateChanged(document, pageIndex);
    }

    /**
     * Reports a page index along with the document.
     */
    default void onStateChanged(DM_Document document, int pageIndex) {
        onDocumentStateChanged(document, pageIndex);
    }

    default void onDocumentStateChanged(DM_Document document, int pageIndex) {
    }

    default void onDocumentClosing(DM_Document document) {
        onDocumentOpened(document);
    }

    default void onDocumentOpened(DM_Document document) {
        onDocumentSaved(document);
    }

    default void onDocumentSaved(DM_Document document) {
    }
}
