package com.ralderia.home.actions;

import android.view.View;

/**
 * The search bar's back arrow leaves the search for the view it was started from.
 */
class TipBarBackListener implements View.OnClickListener {
    final LocalTab owner;

    TipBarBackListener(LocalTab owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setState(owner.previousState);
    }
}
