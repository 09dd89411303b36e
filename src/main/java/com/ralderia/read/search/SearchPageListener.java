/*
 * Keeps the search UI in step with reader state changes. With no document loaded, the search
 * button is hidden and the bar set INVISIBLE. In state 3 the bar and highlights show when the
 * toolbar content is visible; otherwise the bar goes INVISIBLE with keyboard and highlights off.
 * Any other state restores the search view's toolbars, removes the bar and turns highlights off.
 * Finally, if the current hit is on the shown page, only that area is repainted so the alpha
 * change appears.
 */
package com.ralderia.read.search;

import android.graphics.RectF;
import android.view.View;

import com.ralderia.app.util.ClickThrottle;
import com.ralderia.read.ReadPageListener;

class SearchPageListener implements ReadPageListener {
    final SearchModule module;

    SearchPageListener(SearchModule module) {
        this.module = module;
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        if (module.readModule.getDocumentView().getDocument() != null) {
            module.searchButton.setItemVisible(true);
            if (newState == 3) {
                // INVISIBLE here keeps the bar's layout space while the toolbar is hidden, unlike
                // the GONE used when leaving search.
                if (module.readModule.getMainFrame().getToolbar().getContentView().getVisibility() == View.VISIBLE) {
                    module.highlightPaint.setAlpha(150);
                    module.searchBar.setVisibility(View.VISIBLE);
                } else {
                    ClickThrottle.hideSoftInput(module.searchView.searchEditText);
                    module.highlightPaint.setAlpha(0);
                    module.searchBar.setVisibility(View.INVISIBLE);
                }
            } else {
                if (module.searchView.topToolbar.getVisibility() != View.VISIBLE) {
                    module.searchView.topToolbar.setVisibility(View.VISIBLE);
                    module.searchView.bottomToolbar.setVisibility(View.VISIBLE);
                }
                module.searchBar.setVisibility(View.GONE);
                // Alpha 0 hides the highlights without clearing currentRects, so they return when
                // the bar shows again.
                module.highlightPaint.setAlpha(0);
            }

            if (module.searchView.currentPageIndex == module.readModule.getDocumentView().getCurrentPage()
                    && module.searchView.currentRects != null && module.searchView.currentRects.size() > 0) {
                // Starts empty, so the first union takes the first rect whole. Example:
                // (10,10,50,20) and (10,25,80,35) give (10,10,80,35), and only that region is
                // refreshed.
                RectF selectionArea = new RectF();
                for (int i = 0; i < module.searchView.currentRects.size(); i++) {
                    RectF cell = new RectF(module.searchView.currentRects.get(i));
                    module.readModule.getDocumentView().toPageViewRect(module.searchView.currentPageIndex, cell);
                    selectionArea.union(cell);
                }
                module.readModule.getDocumentView().getPageView(module.searchView.currentPageIndex).refresh(selectionArea);
            }
        } else {
            module.searchButton.setItemVisible(false);
            module.searchBar.setVisibility(View.INVISIBLE);
        }
    }
}
