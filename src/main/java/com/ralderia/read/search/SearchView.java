package com.ralderia.read.search;

import android.content.Context;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.doc.DocumentView;

import java.util.ArrayList;

/**
 * The search bar: the field, the result list sliding over the mask, and previous/next. It runs
 * one search at a time; each new search gets a new id, so results of an older one are dropped.
 */
public class SearchView extends SearchNavigator implements SearchResultView, View.OnClickListener, TextWatcher {
    View topToolbar;
    View bottomToolbar;
    EditText searchEditText;
    View clearButton;
    View maskLayout;
    View shadowView;
    ListView resultPanel;
    View hintView;
    View hintLineView;
    private TextView countView;
    private View prevButton;
    private View nextButton;
    private BaseAdapter resultAdapter;
    private SearchBarCallback callback;
    String searchText;
    boolean isSearching;
    boolean hasSearched;
    private boolean cancelled;
    private long searchId;
    /** The highlighted hit: its page and its rects in PDF page space. */
    int currentPageIndex = -1;
    ArrayList<RectF> currentRects;

    public SearchView(Context context, View searchBar, DocumentView docView) {
        super(context, docView);
        topToolbar = searchBar.findViewById(R.id.rd_search_top);
        bottomToolbar = searchBar.findViewById(R.id.rd_search_bottom);
        searchEditText = (EditText) searchBar.findViewById(R.id.rd_search_edit);
        clearButton = searchBar.findViewById(R.id.rd_search_clear);
        maskLayout = searchBar.findViewById(R.id.rd_search_mask);
        shadowView = searchBar.findViewById(R.id.rd_search_shadow);
        resultPanel = (ListView) searchBar.findViewById(R.id.rd_search_result_list);
        hintView = searchBar.findViewById(R.id.rd_search_hint);
        hintLineView = searchBar.findViewById(R.id.rd_search_hint_line);
        countView = (TextView) searchBar.findViewById(R.id.rd_search_count);
        prevButton = searchBar.findViewById(R.id.rd_search_prev);
        nextButton = searchBar.findViewById(R.id.rd_search_next);
        resultPanel.setAdapter(resultAdapter);
        bindResultView(this);
        searchEditText.setOnKeyListener(new SearchKeyListener(this));
        searchEditText.addTextChangedListener(this);
        for (View v : new View[] {clearButton, searchBar.findViewById(R.id.rd_search_cancel), shadowView, prevButton, nextButton}) {
            v.setOnClickListener(this);
        }
    }

    public void setSearchBarCallback(SearchBarCallback callback) {
        this.callback = callback;
    }

    @Override
    public void bindAdapter(BaseAdapter adapter) {
        // Called from the navigator's constructor, before the list view is looked up.
        resultAdapter = adapter;
    }

    @Override
    public void refreshPanel() {
        // Leaves the list for the page: the mask and the list go, previous/next follow the hit.
        resultPanel.setVisibility(View.GONE);
        shadowView.setVisibility(View.GONE);
        maskLayout.setVisibility(View.GONE);
        prevButton.setEnabled(!isAtStart());
        nextButton.setEnabled(!isAtEnd());
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            searchEditText.setText("");
        } else if (v == shadowView) {
            refreshPanel();
        } else if (v == prevButton) {
            goPrevious();
        } else if (v == nextButton) {
            goNext();
        } else if (callback != null) {
            cancelSearch();
            callback.close();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts a new search for text from the first page; the old results and highlight go.
     */
    void performSearch(String text) {
        resetSearch();
        isSearching = true;
        startSearch(text, 0);
    }

    void cancelSearch() {
        cancelled = true;
        isSearching = false;
    }

    /**
     * Drops the results and the highlight; results still coming belong to an old id.
     */
    void resetSearch() {
        searchId++;
        cancelled = false;
        isSearching = false;
        currentIndex = -1;
        currentRects = null;
        clearResults();
        setResultCount(0);
        if (callback != null) {
            callback.redraw(0);
        }
    }

    /**
     * Lays the result list out again after a change of configuration.
     */
    void updateLayout() {
        resultPanel.requestLayout();
    }

    @Override
    public long getSearchId() {
        return searchId;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setResultCount(int count) {
        countView.setText(context.getString(R.string.rd_search_result_count, count));
    }

    @Override
    public void onPageSearched() {
        prevButton.setEnabled(!isAtStart());
        nextButton.setEnabled(!isAtEnd());
    }

    @Override
    public void onSearchFinished(int lastPage, int count) {
        isSearching = false;
        setResultCount(count);
        onPageSearched();
    }

    @Override
    public void highlightResult(int pageIndex, ArrayList<RectF> rects) {
        currentPageIndex = pageIndex;
        currentRects = rects;
        onPageSearched();
        if (callback != null && !callback.isClosed()) {
            callback.redraw(0);
        }
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        resultPanel.setOnItemClickListener(listener);
    }
}
