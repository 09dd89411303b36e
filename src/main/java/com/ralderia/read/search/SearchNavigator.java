/*
 * Holds one document's search results and steps through them. startSearch searches one page; its
 * SearchResultCallback appends a "tag" header plus that page's hits to navigationItems, then
 * starts the next page. currentIndex points into navigationItems and stays -1 until the first hit
 * is picked. goNext and goPrevious move it past tag headers. They scroll the document view when
 * the hit lies outside the visible container and ask the result view to highlight it. Subclasses
 * supply the adapter binding and the panel refresh.
 */
package com.ralderia.read.search;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.ralderia.app.AppHub;
import com.ralderia.app.common.ResultListener;
import com.ralderia.doc.DocumentView;
import com.ralderia.doc.model.DM_Document;

import java.util.ArrayList;

public abstract class SearchNavigator {
    /**
     * -1 means nothing is selected yet; SearchResultCallback sets the first real value.
     */
    public int         currentIndex = -1;
    Context            context;
    AppHub appContext;
    DocumentView       docView;
    LayoutInflater     inflater;
    SearchResultView   resultView;
    /**
     * Header entries only, one for each page with hits.
     */
    ArrayList<DM_Document.SearchResult> pageTags         = new ArrayList<DM_Document.SearchResult>();
    /**
     * Hits from every searched page without headers; its size is the result count shown.
     */
    ArrayList<DM_Document.SearchResult> searchHits       = new ArrayList<DM_Document.SearchResult>();
    /**
     * Headers and hits interleaved in page order; currentIndex and the result adapter both index
     * this list.
     */
    ArrayList<DM_Document.SearchResult> navigationItems  = new ArrayList<DM_Document.SearchResult>();
    private SearchResultAdapter adapter;
    AdapterView.OnItemClickListener itemClickListener = new SearchItemClickListener(this);

    public SearchNavigator(Context context, DocumentView docView) {
        this.context = context;
        appContext = AppHub.getInstance();
        this.docView = docView;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = new SearchResultAdapter(this);
        // Runs from the constructor, so a subclass's bindAdapter must not rely on that subclass's
        // own field initializers.
        bindAdapter(adapter);
    }

    public abstract void refreshPanel();
    public abstract void bindAdapter(BaseAdapter adapter);

    public void bindResultView(SearchResultView resultView) {
        this.resultView = resultView;
        this.resultView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Bounding box of the current hit in page-view coordinates, written by computeSelectionRect
     * and read by goNext and goPrevious.
     */
    float rectLeft;
    float rectTop;
    float rectRight;
    float rectBottom;

    /**
     * Requires a valid currentIndex. Each rect of the current item is copied and converted to
     * page-view coordinates. The first rect seeds the bounds and later ones only widen them.
     * Example: x spans 10–50 and 40–90 give left 10 and right 90. The break limits each rect to
     * one pass, and a rect whose conversion returns false adds nothing.
     */
    final void computeSelectionRect() {
        rectLeft = 0;
        rectTop = 0;
        rectRight = 0;
        rectBottom = 0;
        for (int i = 0; i < navigationItems.get(currentIndex).mRects.size(); i++) {
            RectF srcRect = new RectF(navigationItems.get(currentIndex).mRects.get(i));
            while (docView.toPageViewRect(navigationItems.get(currentIndex).mPageIndex, srcRect)) {
                if (i == 0) {
                    rectLeft = srcRect.left;
                    rectTop = srcRect.top;
                    rectRight = srcRect.right;
                    rectBottom = srcRect.bottom;
                } else {
                    if (srcRect.left < rectLeft) {
                        rectLeft = srcRect.left;
                    }
                    if (srcRect.top < rectTop) {
                        rectTop = srcRect.top;
                    }
                    if (srcRect.right > rectRight) {
                        rectRight = srcRect.right;
                    }
                    if (srcRect.bottom > rectBottom) {
                        rectBottom = srcRect.bottom;
                    }
                }
                break;
            }
        }
    }

    /**
     * Visible area of the document container on screen; a hit must fit inside its width and height
     * to avoid scrolling.
     */
    final Rect getViewRect() {
        Rect rect = new Rect();
        docView.getContainer().getGlobalVisibleRect(rect);
        return rect;
    }

    /**
     * Searches only startPage; SearchResultCallback chains the following pages. The callback
     * receives the result view's current search id, so results carrying another id are dropped.
     */
    public void startSearch(String needle, int startPage) {
        this.query = needle;
        DM_Document doc = AppHub.getInstance().getReaderManager().getDocumentView().getDocument();
        ResultListener<Integer, String, ArrayList<DM_Document.SearchResult>> callback = new SearchResultCallback(this, startPage, needle);
        doc.searchPage(startPage, needle, callback);
        callback.onProgress(resultView.getSearchId());
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the three lists in place, so the adapter keeps the same list objects, then notifies
     * it.
     */
    public void clearResults() {
        if (navigationItems != null || pageTags != null || searchHits != null) {
            pageTags.clear();
            searchHits.clear();
            navigationItems.clear();
        }
        notifyDataChanged();
    }

    String query;

    /**
     * Steps back one entry, and one more if that is a tag header, so the selection stays on hits.
     * At index 1 or below it only re-highlights the current entry.
     */
    public void goPrevious() {
        if (currentIndex <= 1) {
            resultView.highlightResult(navigationItems.get(currentIndex).mPageIndex, navigationItems.get(currentIndex).mRects);
        } else {
            currentIndex--;
            if (navigationItems.get(currentIndex).mSentence.endsWith("tag")) {
                currentIndex--;
            }
            computeSelectionRect();
            RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
            boolean onscreen = docView.toDisplayRect(navigationItems.get(currentIndex).mPageIndex, rect);
            int wid = getViewRect().width();
            int hei = getViewRect().height();
            // Scrolls only when the display rect fails to convert or crosses an edge of the
            // visible container. The target is the box's top-left minus a quarter of the screen
            // size, so the hit lands about a quarter in from the corner. Example: left 800 on a
            // 1080-wide screen gives x = 800 − 270 = 530.
            if (!onscreen || rect.left < 0 || rect.right > wid || rect.top < 0 || rect.bottom > hei) {
                int x = (int) (rectLeft - appContext.getUtils().getScreenWidth() / 4);
                int y = (int) (rectTop - appContext.getUtils().getScreenHeight() / 4);
                docView.gotoPoint(navigationItems.get(currentIndex).mPageIndex, x, y, true);
            }
            resultView.highlightResult(navigationItems.get(currentIndex).mPageIndex, navigationItems.get(currentIndex).mRects);
        }
    }

    /**
     * Forward mirror of goPrevious; at the last index it re-highlights the last entry instead of
     * moving.
     */
    public void goNext() {
        if (currentIndex >= navigationItems.size() - 1) {
            resultView.highlightResult(navigationItems.get(navigationItems.size() - 1).mPageIndex, navigationItems.get(navigationItems.size() - 1).mRects);
        } else {
            currentIndex++;
            if (navigationItems.get(currentIndex).mSentence.endsWith("tag")) {
                currentIndex++;
            }
            computeSelectionRect();
            RectF rect = new RectF(rectLeft, rectTop, rectRight, rectBottom);
            boolean onscreen = docView.toDisplayRect(navigationItems.get(currentIndex).mPageIndex, rect);
            int wid = getViewRect().width();
            int hei = getViewRect().height();
            if (!onscreen || rect.left < 0 || rect.right > wid || rect.top < 0 || rect.bottom > hei) {
                int x = (int) (rectLeft - appContext.getUtils().getScreenWidth() / 4);
                int y = (int) (rectTop - appContext.getUtils().getScreenHeight() / 4);
                docView.gotoPoint(navigationItems.get(currentIndex).mPageIndex, x, y, true);
            }
            resultView.highlightResult(navigationItems.get(currentIndex).mPageIndex, navigationItems.get(currentIndex).mRects);
        }
    }

    /**
     * Index 0 always holds a tag header, because a page's header is added before its hits, so
     * index 1 is the first hit.
     */
    public boolean isAtStart() {
        return currentIndex <= 1;
    }

    public boolean isAtEnd() {
        return currentIndex < 1 || currentIndex >= navigationItems.size() - 1;
    }
}
