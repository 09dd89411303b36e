/*
 * Starts a search when Enter is pressed in the search field. The typed text is stored in
 * searchView.searchText and the keyboard is hidden. Blank text or a search already running ends
 * handling without a search. If the result panel is already showing, the search runs at once.
 * Otherwise the overlay switches to its results look and the panel is animated in, and
 * SearchAnimationListener starts the search when the animation ends.
 */
package com.ralderia.read.search;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.Zaltero.Mobile.PDF.R;
import com.ralderia.app.AppHub;
import com.ralderia.app.logger.AppLogger;
import com.ralderia.app.util.AppResource;
import com.ralderia.app.util.ClickThrottle;

class SearchKeyListener implements View.OnKeyListener {
    final SearchView searchView;

    SearchKeyListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN makes one press, down plus up, start a single search; other
        // keys return false and pass through.
        if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppHub.getInstance().getDataStore().refresh();
            // The data store is refreshed even while a search is running, and the key is still
            // consumed.
            if (searchView.isSearching) {
                return true;
            }
            AppLogger.info("==/",
                    "l:" + searchView.searchEditText.getLeft()
                            + ", t:" + searchView.searchEditText.getTop()
                            + ", r:" + searchView.searchEditText.getRight()
                            + ", b:" + searchView.searchEditText.getBottom());
            searchView.searchText = searchView.searchEditText.getText().toString();
            ClickThrottle.hideSoftInput(searchView.searchEditText);
            // Whitespace-only text counts as empty. The key is consumed anyway, so the field does
            // not also receive the Enter.
            if (searchView.searchText == null || "".equals(searchView.searchText.trim())) {
                return true;
            }
            searchView.hasSearched = true;
            if (searchView.hintView.getVisibility() == View.VISIBLE) {
                searchView.hintView.setVisibility(View.GONE);
                searchView.hintLineView.setVisibility(View.GONE);
            }
            if (searchView.resultPanel.getVisibility() == View.VISIBLE) {
                searchView.performSearch(searchView.searchText);
            } else {
                searchView.maskLayout.setBackgroundResource(AppResource.getResourceId(AppResource.R2.color, "ux_color_mask_background", R.color.ux_color_mask_background));
                searchView.shadowView.setVisibility(View.VISIBLE);
                // Shadow clicks stay off through the 300 ms start delay and the slide, until
                // SearchAnimationListener turns them back on.
                searchView.shadowView.setClickable(false);
                searchView.resultPanel.setVisibility(View.VISIBLE);
                Animation showAnimation = AnimationUtils.loadAnimation(searchView.context, R.anim.view_anim_rtol_show);
                showAnimation.setAnimationListener(new SearchAnimationListener(this));
                showAnimation.setStartOffset(300);
                searchView.resultPanel.startAnimation(showAnimation);
            }
            return true;
        }
        return false;
    }
}
