/*
 * Receives one page's hits and drives the page-by-page search chain. Results are dropped when
 * their search id no longer matches the result view or no list arrived. Hits are appended after a
 * header for their page, the count is updated, and the first hit at or after the current page is
 * selected. On the last page the search is reported finished; otherwise the next page is searched
 * unless cancelled.
 */
package com.ralderia.read.search;

import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

class SearchResultCallback implements ResultListener<Integer, String, ArrayList<DM_Document.SearchResult>> {
    final SearchNavigator navigator;
    final int pageIndex;
    final String keyword;
    /**
     * Set by onProgress after the request and compared with the result view's id, so results of an
     * older search are ignored.
     */
    private long searchId;

    SearchResultCallback(SearchNavigator navigator, int pageIndex, String keyword) {
        this.navigator = navigator;
        this.pageIndex = pageIndex;
        this.keyword = keyword;
    }

    @Override
    public void onProgress(long id) {
        searchId = id;
    }

    @Override
    public void onResult(boolean success, Integer page, String keyword, ArrayList<DM_Document.SearchResult> items) {
        if (searchId != navigator.resultView.getSearchId() || items == null) {
            return;
        }

        // Each page with hits gets a "tag" header entry ahead of its results
        if (items.size() > 0) {
            DM_Document.SearchResult marker = new DM_Document.SearchResult(page, "tag", items.size());
            navigator.pageTags.add(marker);
            navigator.navigationItems.add(marker);
        }
        navigator.searchHits.addAll(items);
        navigator.navigationItems.addAll(items);

        if (items.size() > 0) {
            navigator.notifyDataChanged();
        }

        navigator.resultView.setResultCount(navigator.searchHits.size());

        // pageIndex is the page this callback asked for; the chain stops when it is the document's
        // last page.
        if (this.pageIndex == navigator.appContext.getReaderManager().getDocumentView().getDocument().getPageCount() - 1) {
            navigator.resultView.onSearchFinished(this.pageIndex, navigator.searchHits.size());

            if (navigator.currentIndex == -1 && navigator.navigationItems.size() > 0) {
                // If nothing was selected during the chain, the last entry of navigationItems is
                // chosen. It is a hit, since each header comes before its page's hits.
                navigator.currentIndex = navigator.navigationItems.size() - 1;
                if (navigator.currentIndex != -1) {
                    navigator.resultView.highlightResult(navigator.navigationItems.get(navigator.currentIndex).mPageIndex, navigator.navigationItems.get(navigator.currentIndex).mRects);
                }
            }
        } else {
            if (page >= navigator.docView.getCurrentPage() && navigator.currentIndex == -1 && items.size() > 0) {
                // Index of the first hit just appended. Example: with 8 entries, a header and 3
                // hits raise the size to 12, and 12 − 3 = 9 is the slot after the header at 8.
                navigator.currentIndex = navigator.navigationItems.size() - items.size();
                navigator.resultView.highlightResult(navigator.navigationItems.get(navigator.currentIndex).mPageIndex, navigator.navigationItems.get(navigator.currentIndex).mRects);
            }
            navigator.resultView.onPageSearched();

            // Each page's search starts the next from inside this callback, so cancellation is
            // checked only between pages.
            if (!navigator.resultView.isCancelled()) {
                navigator.startSearch(this.keyword, this.pageIndex + 1);
            }
        }
    }
}
