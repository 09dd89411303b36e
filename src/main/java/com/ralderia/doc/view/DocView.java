package com.ralderia.doc.view;

import com.ralderia.doc.model.DM_Document;

/**
 * The reader's document view as the tools that rewrite a document see it (DocumentFactory): the
 * view notes where it stands before the engine rewrites the document, then rebuilds its pages.
 */
public interface DocView {
    void prepareReload(DM_Document document);

    /**
     * Shows the document's pages anew; mode 0 returns to the page noted by prepareReload, any
     * other mode to the first page.
     */
    void reloadDocument(DM_Document document, int mode);
}
