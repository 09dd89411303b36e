package com.ralderia.read.search;

import android.graphics.RectF;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * What the navigator shows its results on: the result list, the hit count and the hit
 * highlighted on the page. The search id changes with each new search.
 */
public interface SearchResultView {
    void setOnItemClickListener(AdapterView.OnItemClickListener listener);
    long getSearchId();
    boolean isCancelled();
    void setResultCount(int count);
    void onPageSearched();
    void onSearchFinished(int lastPage, int count);
    void highlightResult(int pageIndex, ArrayList<RectF> rects);
}
