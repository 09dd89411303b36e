package com.ralderia.doc;

import com.ralderia.doc.model.DM_Document;

/**
 * Hears four moments of a document: it is about to open (its settings), about to close, opened
 * and closed (each with an error code and a second code; 0 is success).
 *
 * Implementors and DocumentManager use several names for each moment. Each name forwards to the
 * next of its moment, so an implementor overrides any one of them and the manager's call reaches
 * it.
 */
public interface DocumentLoadListener {

    default void onDocumentLoading(DocSettings docSettings) {
        onLoading(docSettings);
    }

    default void onLoading(DocSettings docSettings) {
        onSettingsChanged(docSettings);
    }

    default void onSettingsChanged(DocSettings docSettings) {
        onSettingsLoaded(docSettings);
    }

    default void onSettingsLoaded(DocSettings docSettings) {
        onDocWillOpen(docSettings);
    }

    default void onDocWillOpen(DocSettings docSettings) {
    }

    default void onDocumentWillClose(DM_Document document) {
        onLoaded(document);
    }

    default void onLoaded(DM_Document document) {
        onDocumentChanged(document);
    }

    default void onDocumentChanged(DM_Document document) {
        onDocumentUpdated(document);
    }

    default void onDocumentUpdated(DM_Document document) {
        onDocumentClosed(document);
    }

    default void onDocumentClosed(DM_Document document) {
        onDocWillClose(document);
    }

    default void onDocWillClose(DM_Document document) {
    }

    default void onViewChanged(DM_Document document, int errorCode, int code) {
        onLoadProgress(document, errorCode, code);
    }

    default void onLoadProgress(DM_Document document, int errorCode, int code) {
        onPagesChanging(document, errorCode, code);
    }

    default void onPagesChanging(DM_Document document, int errorCode, int code) {
        onDocumentWillModify(document, errorCode, code);
    }

    default void onDocumentWillModify(DM_Document document, int errorCode, int code) {
        onDocumentLoaded(document, errorCode, code);
    }

    default void onDocumentLoaded(DM_Document document, int errorCode, int code) {
        onDocOpened(document, errorCode, code);
    }

    default void onDocOpened(DM_Document document, int errorCode, int code) {
    }

    default void onViewClosed(DM_Document document, int errorCode, int code) {
        onLoadFinished(document, errorCode, code);
    }

    default void onLoadFinished(DM_Document document, int errorCode, int code) {
        onPagesChanged(document, errorCode, code);
    }

    default void onPagesChanged(DM_Document document, int errorCode, int code) {
        onDocumentModified(document, errorCode, code);
    }

    default void onDocumentModified(DM_Document document, int errorCode, int code) {
        onDocumentUnloaded(document, errorCode, code);
    }

    default void onDocumentUnloaded(DM_Document document, int errorCode, int code) {
        onDocClosed(document, errorCode, code);
    }

    default void onDocClosed(DM_Document document, int errorCode, int code) {
    }
}
