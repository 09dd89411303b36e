/*
 * Listens to document-manager events for search and reacts only to onPagesChanged. There it resets
 * the search view, because page indices and rects of earlier hits may no longer match the pages.
 * Other events are ignored.
 */
package com.ralderia.read.search;

import com.ralderia.doc.DocumentLoadListener;
import com.ralderia.doc.DocSettings;
import com.ralderia.doc.model.DM_Document;

class SearchDocEventListener implements DocumentLoadListener {
    final SearchModule module;

    SearchDocEventListener(SearchModule module) {
        this.module = module;
    }

    @Override
    public void onSettingsChanged(DocSettings settings) {
    }

    @Override
    public void onDocumentChanged(DM_Document document) {
    }

    @Override
    public void onPagesChanging(DM_Document document, int pageCount, int reason) {
    }

    @Override
    public void onPagesChanged(DM_Document document, int pageCount, int reason) {
        module.searchView.resetSearch();
    }
}
