package com.ralderia.read.search;

import android.view.View;
import android.widget.AdapterView;

import com.ralderia.doc.model.DM_Document;

/**
 * A tap on a hit in the result list goes to that hit and highlights it; page headers do nothing.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchNavigator navigator;

    SearchItemClickListener(SearchNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DM_Document.SearchResult item = navigator.navigationItems.get(position);
        if (item.mSentence.endsWith("tag")) {
            return;
        }
        navigator.currentIndex = position;
        navigator.refreshPanel();
        navigator.docView.gotoPage(item.mPageIndex, item.mRects.get(0).left, item.mRects.get(0).top, true);
        navigator.resultView.highlightResult(item.mPageIndex, item.mRects);
    }
}
