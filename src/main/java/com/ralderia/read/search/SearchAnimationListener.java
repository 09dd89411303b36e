/*
 * Runs the first search once the result panel's slide-in animation ends. It first re-enables
 * clicks on the shadow view, which SearchKeyListener disabled before the animation started.
 */
package com.ralderia.read.search;

import android.view.animation.Animation;

class SearchAnimationListener implements Animation.AnimationListener {
    final SearchKeyListener keyListener;

    SearchAnimationListener(SearchKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        keyListener.searchView.shadowView.setClickable(true);
        keyListener.searchView.performSearch(keyListener.searchView.searchText);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
