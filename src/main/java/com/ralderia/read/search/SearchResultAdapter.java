/*
 * Feeds the navigator's navigationItems to the result list, one TextView row per entry, reading
 * the list on every call so rows follow the navigator's current results. An entry whose sentence
 * ends in "tag" is a page header: bold, with the page number and hit count; any other shows its
 * sentence.
 */
package com.ralderia.read.search;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.doc.model.DM_Document;

/**
 * Rows of the result list: a bold header per page with its hit count, then each hit's sentence.
 */
class SearchResultAdapter extends BaseAdapter {
    final SearchNavigator navigator;

    SearchResultAdapter(SearchNavigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public int getCount() {
        return navigator.navigationItems.size();
    }

    @Override
    public Object getItem(int position) {
        return navigator.navigationItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, and the click listener indexes navigationItems by position
        // too.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old settings, so padding, typeface and text are set again on
        // every call.
        TextView row = convertView != null ? (TextView) convertView : new TextView(navigator.context);
        DM_Document.SearchResult item = navigator.navigationItems.get(position);
        boolean tag = item.mSentence.endsWith("tag");
        row.setPadding(24, 16, 24, 16);
        row.setTypeface(null, tag ? Typeface.BOLD : Typeface.NORMAL);
        // The page is shown from one: mPageIndex 0 appears as page 1.
        row.setText(tag ? navigator.context.getString(R.string.rd_search_page_tag, item.mPageIndex + 1, item.mCount) : item.mSentence);
        return row;
    }
}
